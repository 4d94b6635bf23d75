/*
 * Runs the home activity's navigation menu setup as a suspending call.
 */
package fi.lanrovia.hbx.api.client.ui

internal class SetupNavigationMenuContinuation(
    private val activity: HomeActivity
) {
    suspend fun run() {
        activity.setupNavigationMenu()
    }
}

/*
 * Suspends on the home activity's wait for its menu to load.
 */
package fi.lanrovia.hbx.api.client.ui

internal class MenuLoadWaiter(
    private val activity: HomeActivity
) {
    suspend fun run() {
        activity.waitForMenuToBecomeLoaded()
    }
}

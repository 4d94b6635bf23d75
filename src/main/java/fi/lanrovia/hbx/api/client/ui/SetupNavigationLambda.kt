/*
 * Suspend wrapper that calls the home activity's navigation menu setup.
 */
package fi.lanrovia.hbx.api.client.ui

suspend fun setupNavigation(activity: HomeActivity) {
    activity.setupNavigationMenu()
}

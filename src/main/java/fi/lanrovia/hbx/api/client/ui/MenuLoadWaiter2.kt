/*
 * Suspends until the home activity's menu has finished loading.
 */
package fi.lanrovia.hbx.api.client.ui

internal suspend fun HomeActivity.waitForMenu() {
    waitForMenuToBecomeLoaded()
}

/*
 * Feeds loggedInFlow into onLoggedInChanged as windows of size 2 and step 1, with no partial
 * windows.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.kotlinx.windowed

suspend fun HomeActivity.collectLoggedIn() {
	appViewModel.loggedInFlow.windowed(2, 1, false).collect { loggedInWindow -> onLoggedInChanged(loggedInWindow) }
}

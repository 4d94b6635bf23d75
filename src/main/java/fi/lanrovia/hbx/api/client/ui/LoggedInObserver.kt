package fi.lanrovia.hbx.api.client.ui

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

// once logged in, open the device code login screen if a deep link is pending
internal suspend fun HomeActivity.observeLoggedIn(deviceCode: String) {
    // Collects only while the lifecycle is at least STARTED, and false values are dropped.
    appViewModel.loggedInFlow
        .flowWithLifecycle(this.lifecycle)
        .filter { it }
        .collect(object: FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (hasDeepLink) {
                    navigateToDeviceCodeLoginFragment(deviceCode)
                    // Cleared after navigating so later logged-in emissions do not reopen the
                    // screen.
                    hasDeepLink = false
                }
            }
        })
}

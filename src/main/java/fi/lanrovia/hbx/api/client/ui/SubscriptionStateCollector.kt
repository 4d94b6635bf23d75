package fi.lanrovia.hbx.api.client.ui

import androidx.lifecycle.DispatchingCollector

class SubscriptionStateCollector(private val fragment: SubscriptionFragment) {
    /**
     * Suspends while the state flow is collected; each state goes to DispatchingCollector.
     */
    suspend fun collectState() {
        fragment.subscriptionViewModel.subscriptionsStateFlow.collect(DispatchingCollector(fragment, 6))
    }
}

package fi.lanrovia.hbx.api.client.ui


class SubscriptionStateCollector(private val fragment: SubscriptionFragment) {
    /**
     * Suspends while the state flow is collected; each state replaces the adapter's list.
     */
    suspend fun collectState() {
        fragment.subscriptionViewModel.subscriptionsStateFlow.collect { values ->
            fragment.mSubscriptionAdapter.set(values)
            // The whole list is redrawn because the adapter's data was replaced in full.
            fragment.mSubscriptionAdapter.notifyDataSetChanged()
        }
    }
}

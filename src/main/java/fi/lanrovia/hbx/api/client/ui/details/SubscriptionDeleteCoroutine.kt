package fi.lanrovia.hbx.api.client.ui.details

/**
 * Coroutines help when deleting subscriptions
 */
internal suspend fun deleteSubscription(fragment: SubscriptionRemoveFragment) {
    // Deletes whatever subscription the fragment holds at the moment of the call, and suspends
    // until the view model call returns.
    fragment.subscriptionViewModel.deleteSubscription(fragment.subscription)
}

/*
 * Deletes one subscription through the view model's repository when execute is called, holding
 * both as serializable state.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.SubscriptionViewModel
import tv.lanrovia.hyper.api.model.xrtv.Subscription

class DeleteSubscription(val model: SubscriptionViewModel, val subscription: Subscription) : java.io.Serializable {
    suspend fun execute() {
        model.repository.deleteSubscription(subscription)
    }
}

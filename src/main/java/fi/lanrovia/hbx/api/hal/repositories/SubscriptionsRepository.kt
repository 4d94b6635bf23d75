/*
 * Pages through the user's favorite schedule subscriptions and appends each page to a StateFlow.
 * The first page is reached from the service root by following the subscriptions links, then
 * requested again with view=extended when that lookup returns 200. Later pages follow the stored
 * next link. A mutex keeps loads from overlapping. resetSubscriptionList clears both the list and
 * the link, so the next load starts again from the first page.
 */
package fi.lanrovia.hbx.api.hal.repositories

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import tv.lanrovia.hbx.sdk.R
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.Subscription
import tv.lanrovia.hyper.api.model.xrtv.transform.HalResourceTransformFactory

class SubscriptionsRepository(val context: Context) {

    private var nextLink: Link? = null
    private val subscriptions = MutableStateFlow<List<Subscription>>(listOf())
    val subscriptionsStateFlow = subscriptions.asStateFlow()
    private val loadMutex = Mutex()

    suspend fun loadSubscriptionsPage() {
        // Only one load runs at a time; a concurrent call returns early instead of fetching the
        // same page twice.
        if (!loadMutex.tryLock()) {
            return
        }
        try {
            // A null link with a non-empty list means the last page has been loaded. A null link
            // with an empty list means a first load, so it fetches page one.
            if (nextLink == null && subscriptions.value.isNotEmpty()) {
                return
            }

            val pageLink = nextLink
            // The link is cleared before the request.
            nextLink = null

            val subscriptionQueryData = if (pageLink != null) {
                HalAPI.getHal(pageLink.href)
            } else {
                HalAPI.getHal(HttpClientHelper.serviceHref,
                    context.getString(R.string.hal_subscriptions),
                    context.getString(R.string.hal_favorite_schedule_subscriptions))
                    .run {
                        // If the code is not 200 or there is no resource link, the first lookup's
                        // own data is used as the page.
                        if (this.lastResponseCode == 200) {
                            this.responseRR?.resourceLink?.also {
                                val view = Uri.parse(it.href).buildUpon()
                                    .appendQueryParameter("view", "extended").build().toString()
                                return@run HalAPI.getHal(view)
                            }
                        }
                        this
                    }
            }


            // A missing next rel leaves nextLink null, which ends paging after this page.
            nextLink = subscriptionQueryData.responseRR?.getLinkByRel(context.getString(R.string.hal_next))

            // The new page is appended to the existing list. A null response, or a non-list
            // result, adds nothing.
            subscriptions.value += (HalResourceTransformFactory().getListTransformForClass(Subscription::class)
                .apply(subscriptionQueryData.responseRR) as? List<*>)?.filterIsInstance<Subscription>() ?: listOf()
        } finally {
            loadMutex.unlock()
        }
    }

    /**
     * Sends the delete for the subscription's resource link and does nothing if it has none. The
     * local list is not touched.
     */
    suspend fun deleteSubscription(subscription: Subscription) {
        subscription.resourceLink?.let {
            HalAPI.deleteAsync(it)
        }
    }

    fun resetSubscriptionList() {
        nextLink = null
        subscriptions.value = listOf()
    }

    companion object
}

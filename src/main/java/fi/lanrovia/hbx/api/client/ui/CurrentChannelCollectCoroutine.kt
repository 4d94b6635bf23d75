/*
 * Collects the view model's currentChannelFlow into a ChannelListCollector built with argument 1,
 * where ChannelFlowCollectCoroutine passes 0.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope

class CurrentChannelCollectCoroutine(private val fragment: ChannelSelectorFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentChanFlow = fragment.viewModel.currentChannelFlow
        currentChanFlow.collect(ChannelListCollector(fragment, 1))
    }
}

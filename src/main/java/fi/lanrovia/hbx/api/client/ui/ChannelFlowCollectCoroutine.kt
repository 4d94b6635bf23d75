/*
 * Suspend function object that collects the view model's channelFlow into a ChannelListCollector
 * built with argument 0.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope

class ChannelFlowCollectCoroutine(private val fragment: ChannelSelectorFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.channelFlow.collect(ChannelListCollector(fragment, 0))
    }
}

/*
 * Builds a coroutine block that collects the repository's channel list for a mode and publishes it
 * to the view model's channels state; collectLatest cancels unfinished handling of an older list
 * when a newer one arrives.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.datasource.getChannelListFlow
import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Channel list collector
 */
internal fun ChannelListCollector(
    channelSelectorViewModel: ChannelSelectorViewModel,
    mode: ChannelMode
): suspend CoroutineScope.() -> Unit = {
    channelSelectorViewModel.channelRepository.getChannelListFlow(mode)
        .collectLatest { channels ->
            var filtered = channels
            // Only RECORDINGS gets allChannel prepended; every other mode keeps the list unchanged.
            when (mode) {
                // For RECORDINGS with [A, B], the published list becomes [allChannel, A, B].
                ChannelMode.RECORDINGS -> filtered = listOf(channelSelectorViewModel.allChannel) + channels
                else -> {
                    // Do nothing
                }
            }

            channelSelectorViewModel.channels.value = filtered
        }
}

package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.ScrollToChannelLambda
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

/**
 * Collects the non-null current channel; handling of a previous channel is
 * cancelled when a new one arrives.
 */
internal class ChannelSelectionCollectorCoroutine(
    private val fragment: TabloidEpgFragment
) {
    suspend operator fun invoke() {
        // Runs until the channel flow completes or this coroutine is cancelled; null channels
        // never reach the lambda.
        fragment.channelSelectorViewModel
            .currentChannelFlow
            .filterNotNull()
            .collectLatest { ScrollToChannelLambda(fragment)(it) }
    }

}

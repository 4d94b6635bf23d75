package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.ChannelMediaFlow
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment

/**
 * Listens to the selected channel and updates the
 * UI accordingly
 */
class ChannelFlowCollector(
    private val fragment: ChannelToolBarFragment
) {
    suspend operator fun invoke() {
        // Wraps the current-channel flow in ChannelMediaFlow and renders each value through
        // ChannelMediaCollector.
        ChannelMediaFlow(
            fragment.channelSelectorViewModel.currentChannelFlow,
            fragment
        ).collect(ChannelMediaCollector(fragment))
    }
}

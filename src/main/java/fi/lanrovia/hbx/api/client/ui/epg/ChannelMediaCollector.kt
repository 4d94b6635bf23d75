package fi.lanrovia.hbx.api.client.ui.epg

import kotlinx.coroutines.flow.FlowCollector

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Each upstream value passes straight through, so the downstream collector never receives null.
 */
internal class ChannelMediaCollector(
   private val collector : FlowCollector<ChannelMedia>,
   private val fragment  : ChannelToolBarFragment,
) : FlowCollector<ChannelMedia?> {
   // A missing channel selection falls back to the "all channels" entry
   override suspend fun emit(value: ChannelMedia?) {
      collector.emit(value ?: fragment.channelSelectorViewModel.allChannel)
   }
}

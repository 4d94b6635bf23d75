/*
 * Turns a flow of channel selections that may be null into a flow with no nulls: each collect
 * wraps the downstream collector in ChannelMediaCollector, which emits the fragment's all-channels
 * entry in place of null.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class ChannelMediaFlow(
   private val upstream : Flow<ChannelMedia?>,
   private val fragment : ChannelToolBarFragment,
) : Flow<ChannelMedia> {
   override suspend fun collect(collector: FlowCollector<ChannelMedia>) {
      upstream.collect(ChannelMediaCollector(collector, fragment))
   }
}

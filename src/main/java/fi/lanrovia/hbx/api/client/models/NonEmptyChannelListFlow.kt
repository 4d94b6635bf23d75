/*
 * Wraps a channel-list flow and forwards only non-empty lists; each collect starts a fresh
 * collection of the upstream flow.
 */
package fi.lanrovia.hbx.api.client.models

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class NonEmptyChannelListFlow(
    private val upstream: Flow<List<ChannelMedia>>
) : Flow<List<ChannelMedia>> {
    override suspend fun collect(collector: FlowCollector<List<ChannelMedia>>) {
        upstream.collect {
            if (it.isNotEmpty()) collector.emit(it)
        }
    }
}

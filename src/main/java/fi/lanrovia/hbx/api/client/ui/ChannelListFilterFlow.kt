package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Flow of the [source] channel lists that skips empty ones.
 */
internal class ChannelListFilterFlow(private val source: Flow<List<ChannelMedia?>>) : Flow<List<ChannelMedia?>>
{
    override suspend fun collect(collector: FlowCollector<List<ChannelMedia?>>)
    {
        // Each collector gets its own wrapper, and every collection collects the source again.
        source.collect(ChannelFilterCollector(collector))
    }

}

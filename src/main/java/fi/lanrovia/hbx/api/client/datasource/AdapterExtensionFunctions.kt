/*
 * Chooses which repository channel list, or which flow of lists, backs a given ChannelMode. The
 * snapshot function and the flow function make the choice per mode in parallel, and in each of
 * them EPG and RECORDINGS share one source.
 */
package fi.lanrovia.hbx.api.client.datasource

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import kotlinx.coroutines.flow.Flow
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

fun ChannelMediaRepository.getChannelList(mode: ChannelMode) : List<ChannelMedia>
{
    return when (mode) {
        ChannelMode.EPG -> filteredChannelMediaList
        ChannelMode.CATCHUP -> channelMediaListCatchup
        ChannelMode.RETV -> channelMediaListAutoRecorded
        ChannelMode.RECORDINGS -> filteredChannelMediaList
    }
}

fun ChannelMediaRepository.getChannelListFlow(mode: ChannelMode) : Flow<List<ChannelMedia>>
{
    return when (mode) {
        ChannelMode.EPG -> channelMediaListFlow
        ChannelMode.CATCHUP -> channelMediaListCatchupFlow
        ChannelMode.RETV -> channelMediaListAutoRecordedFlow
        ChannelMode.RECORDINGS -> channelMediaListFlow
    }
}

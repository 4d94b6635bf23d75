package fi.lanrovia.hbx.api.client.datasource

import kotlinx.coroutines.flow.firstOrNull

/**
 * First list of current programs of the holder's channel, or an empty list when there is none.
 */
suspend fun channelOnNowPrograms(holder: ChannelOnNowRVAdapter.ChannelViewHolder, adapter: ChannelOnNowRVAdapter) =
    holder.channelMedia?.getCurrentProgramsFlow(adapter.numPrograms)?.firstOrNull() ?: emptyList()

package fi.lanrovia.hbx.api.client.datasource

import kotlinx.coroutines.cancelAndJoin

/**
 * Cancel the holder's previous job and, when enabled, update the contents of On Now for the channel.
 */
suspend fun ChannelOnNowRVAdapter.ChannelViewHolder.onNowRefresh(hasPermission: Boolean, adapter: ChannelOnNowRVAdapter) {
    // Waits for the previous job to finish, so its collector stops before a new one starts.
    attachJob?.cancelAndJoin()
    if (hasPermission) {
        this.channelMedia?.getCurrentProgramsFlow(adapter.numPrograms)?.collect(
            ChannelOnNowListCollector(this))
    }
}

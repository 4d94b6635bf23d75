package fi.lanrovia.hbx.api.client.datasource

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Update the view holder with the current program of the channel.
 */
suspend fun ChannelMedia.updateCurrentProgram(holder: ChannelMediaRVAdapter.ChannelViewHolder) {
    // Suspends while collecting, updating the holder on each current program emission.
    programRepository.getCurrentProgramFlow().collect(CurrentProgramCollector(holder))
}

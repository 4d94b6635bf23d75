package fi.lanrovia.hbx.api.client.datasource

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

/**
 * Update the view holder with the next program of the channel.
 */
suspend fun ChannelMedia.updateNextProgram(holder: ChannelMediaRVAdapter.ChannelViewHolder) {
    // Suspends while collecting, updating the holder on each next program emission.
    programRepository.getNextProgramFlow().collect(NextProgramCollector(holder))
}

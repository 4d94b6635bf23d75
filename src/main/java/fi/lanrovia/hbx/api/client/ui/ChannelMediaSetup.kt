package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class ChannelMediaSetup(
    private val activity: VideoActivity,
    private val bundle: Bundle
) {
    suspend fun setupChannelMedia() {
            // setupMedia runs once the channel list flow has emitted its first non-empty list.
            activity.channelMediaRepository.channelMediaListFlow.filter {
                    it.isNotEmpty() }.first()
            activity.playbackController?.setupMedia(bundle)
        }
}

package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.single

class ChannelMediaSetup(
    private val activity: VideoActivity,
    private val bundle: Bundle
) {
    suspend fun setupChannelMedia() {
            // setupMedia runs only after the filtered flow completes with exactly one non-empty
            // list; if it emits none or several, single() throws.
            activity.channelMediaRepository.channelMediaListFlow.filter {
                    it.isNotEmpty() }.single()
            activity.playbackController?.setupMedia(bundle)
        }
}

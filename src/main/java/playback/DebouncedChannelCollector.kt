package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.SubtitleAssetVisibilityCollector
import kotlinx.coroutines.flow.debounce

@Suppress("SpellCheckingInspection")
suspend fun LanroviaPlaybackController.debouncedChannelCollector() {
    // A channel passes through only after 1000 ms without a newer one, so rapid switching delivers
    // just the last channel.
    channelFlow
        .debounce(1000L)
        .collect(SubtitleAssetVisibilityCollector(this))
}

package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.SubtitleAssetVisibilityCollector
import kotlinx.coroutines.flow.debounce

@Suppress("SpellCheckingInspection")
suspend fun LanroviaPlaybackController.collectSubtitleAssetVisibility() {
    // A visibility value passes through only after 1000 ms without a newer one, so rapid changes
    // deliver just the last value.
    subtitleAssetVisibilityFlow
        .debounce(1000L)
        .collect(SubtitleAssetVisibilityCollector(this))
}

/*
 * Feeds audio asset visibility through debounce, so only a value left unchanged for 1000 ms
 * reaches its collector.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.AudioAssetVisibilityCollector
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import kotlinx.coroutines.flow.debounce

suspend fun collectPlaybackDebounce(controller: LanroviaPlaybackController) {
    controller.audioAssetVisibilityFlow.debounce(1000L).collect(AudioAssetVisibilityCollector(controller))
}

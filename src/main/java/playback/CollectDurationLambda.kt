/*
 * Collects the playback state's media duration flow into a SeekBarStopCollector bound to this
 * controller.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.SeekBarStopCollector

suspend fun LanroviaPlaybackController.collectDurationStateFlow() {
    this.playbackState().mediaDurationStateFlow.collect(SeekBarStopCollector(this))
}

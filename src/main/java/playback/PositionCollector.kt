/*
 * Feeds every position from the playback state's position flow to a PlaybackPositionCollector.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.PlaybackPositionCollector

suspend fun LanroviaPlaybackController.positionCollector() {
    playbackState().positionFlow.collect(PlaybackPositionCollector(this))
}

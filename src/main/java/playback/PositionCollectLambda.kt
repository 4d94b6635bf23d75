/*
 * Tracks playback position: live media sends positions to a progress collector, while other media
 * pairs each position with the time-shift program.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.MediaStartOffsetCollector
import fi.lanrovia.hbx.api.mediaplayer.PlaybackProgressCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

suspend fun LanroviaPlaybackController.collectPositions(isLiveMedia: Boolean) {
    if (isLiveMedia) {
        playbackState().positionFlow.collect(PlaybackProgressCollector(this))
    } else {
        // Null programs are dropped, so (position, program) pairs start only once a program
        // exists.
        playbackState().timeShiftProgramStateFlow
            .filterNotNull()
            .combine(playbackState().positionTimeBaseFlow) { program, position -> position to program }
            .collect(MediaStartOffsetCollector(this))
    }
}

/*
 * Runs the session view model's time-shift program tracker in the calling coroutine.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

internal suspend fun timeShiftTrackerRunner(
    controller: LanroviaPlaybackController
) {
    controller.sessionViewModel().runTimeShiftProgramTracker()
}

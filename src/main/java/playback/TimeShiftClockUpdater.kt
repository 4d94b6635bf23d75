/*
 * Updates the time-shift program for the current wall-clock time in epoch milliseconds.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import kotlinx.datetime.Clock

internal suspend fun timeShiftClockUpdater(
    model: SessionViewModel
) {
    model.updateTimeShiftProgram(Clock.System.now().toEpochMilliseconds())
}

package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel

/** Updates the time-shift program one second past the given time. */
internal suspend fun timeShiftProgramUpdater(
    model: SessionViewModel,
    programTime: Long
) {
    // For example, a programTime of 60000 updates the program at 61000.
    model.updateTimeShiftProgram(programTime + 1000)
}

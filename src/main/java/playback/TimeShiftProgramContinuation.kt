/*
 * Updates the view model's time-shift program using source id 0.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel

suspend fun SessionViewModel.timeShiftProgramContinuation() {
    this@timeShiftProgramContinuation.updateTimeShiftProgram(sourceId = 0L)
}

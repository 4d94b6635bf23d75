/*
 * Feeds the time shift program state flow to the controls binding, if one is set.
 */
package fi.lanrovia.hbx.api.mediaplayer

class TimeShiftProgramCollector(private val controller: LanroviaPlaybackController) {

    suspend operator fun invoke() {
        controller.controlsBinding?.collectProgramState(controller.sessionViewModel.timeShiftProgramStateFlow)
    }
}

package playback

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

/** Collects the time-shift program state flow; never returns normally. */
internal suspend fun timeShiftStateCollector(
    controller: LanroviaPlaybackController
): Nothing = controller.sessionViewModel().timeShiftProgramStateFlow.collect(TargetFlowCollector(controller, 9))

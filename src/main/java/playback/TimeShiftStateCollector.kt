package playback

import androidx.lifecycle.u_2
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

/** Collects the time-shift program state flow; never returns normally. */
internal suspend fun timeShiftStateCollector(
    controller: LanroviaPlaybackController
): Nothing = controller.sessionViewModel().timeShiftProgramStateFlow.collect(u_2(controller, 9))

/*
 * Both collectors run as sibling coroutines in the given scope and end when that scope is
 * cancelled.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the time-shift collectors when enabled. */
internal fun playbackSessionObserver(
    controller: LanroviaPlaybackController,
    enabled: Boolean,
    scope: CoroutineScope
) {
    // When disabled nothing is launched; launch never waits for either job.
    if (enabled) {
        scope.launch { timeShiftStateCollector(controller) }
        scope.launch { timeShiftTrackerRunner(controller) }
    }
}

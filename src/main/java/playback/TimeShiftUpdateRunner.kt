/*
 * Moves the time-shift program update onto the IO dispatcher; the model receives time plus one
 * second.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import kotlinx.coroutines.Dispatchers

internal suspend fun timeShiftUpdateRunner(
    model: SessionViewModel,
    time: Long
) {
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        timeShiftProgramUpdater(model, time)
    }
}

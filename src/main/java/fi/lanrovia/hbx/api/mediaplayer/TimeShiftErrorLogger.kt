/*
 * Logs a failed recording load for time shift playback as an error, with the throwable attached.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

class TimeShiftErrorLogger {

    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        Log.e(SessionViewModel.TAG, "Unable to load recording for time shift playback", error)
    }
}

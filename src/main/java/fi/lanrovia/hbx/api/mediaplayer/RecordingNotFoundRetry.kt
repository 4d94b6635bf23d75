/*
 * Decides whether a failed recording load should be retried. Only IOException errors are retried,
 * after a one second pause, and every call logs the missing recording.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.delay
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class RecordingNotFoundRetry(private val media: ProgramMedia) {

    suspend operator fun invoke(lastError: Throwable): Boolean {
        val shouldRetry = lastError is IOException
        Log.i(SessionViewModel.TAG, "Recording was not found for $media")
        if (shouldRetry) {
            delay(1_000)
        }
        return shouldRetry
    }
}

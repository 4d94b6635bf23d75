/*
 * Cancels the adapter's program observer job when one is set, logs even when none was set, then
 * sets the job field to null.
 */
package fi.lanrovia.hbx.api.client.datasource

import android.util.Log

internal class ProgramJobCanceller(private val adapter: ProgramArrayAdapter) {
    suspend fun cancelObserverJob() {
        adapter.observerJob?.cancel()
        Log.d(ProgramArrayAdapter.TAG, "Old program observer cancelled")
        adapter.observerJob = null
    }
}

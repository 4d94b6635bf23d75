/*
 * Calls fetchFullRecordings on the recordings repository with a null first argument and 0.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository

class FullRecordingsContinuation(
    private val repository: RecordingsRepository
) {
    suspend operator fun invoke() {
        repository.fetchFullRecordings(null, 0)
    }
}

/*
 * Calls deleteRecordings on the recordings repository with both arguments null.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository

class RecordingsDeleteContinuation(
    private val repository: RecordingsRepository
) {
    suspend operator fun invoke() {
        repository.deleteRecordings(null, null)
    }
}

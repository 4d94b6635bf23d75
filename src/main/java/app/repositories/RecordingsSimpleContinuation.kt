/*
 * Calls deleteRecordSubscriptions on the recordings repository with a null argument.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository

class RecordingsSimpleContinuation(
    private val repository: RecordingsRepository
) {
    suspend operator fun invoke() {
        repository.deleteRecordSubscriptions(null)
    }
}

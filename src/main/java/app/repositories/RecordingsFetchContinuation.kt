/*
 * Calls deleteFavoriteRecordings on the recordings repository with both arguments null.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository

class RecordingsFetchContinuation(
    private val repository: RecordingsRepository
) {
    suspend operator fun invoke() {
        repository.deleteFavoriteRecordings(null, null)
    }
}

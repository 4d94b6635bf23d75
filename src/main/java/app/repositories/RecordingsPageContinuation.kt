/*
 * Calls loadRecordingsPage on the recordings repository with no arguments.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.RecordingsRepository

class RecordingsPageContinuation(
    private val repository: RecordingsRepository
) {
    suspend operator fun invoke() {
        repository.loadRecordingsPage()
    }
}

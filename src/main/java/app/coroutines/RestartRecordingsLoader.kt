/*
 * Restarts recording loading by stopping the current load job, resetting the loader, then loading
 * the next page.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import kotlinx.coroutines.cancelAndJoin

class RestartRecordingsLoader(val model: RecordingsViewModel) : java.io.Serializable {
    suspend fun execute() {
        // Waits for the old job to stop before the reset; a null job is skipped.
        model.loadJob?.cancelAndJoin()
        model.repository.resetLoader()
        model.loadNextPage()
    }
}

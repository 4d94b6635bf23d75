/*
 * Loads a recordings page through the repository with the model's working flag raised for the
 * call.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.RecordingsViewModel

class LoadRecordingsPage(val model: RecordingsViewModel) : java.io.Serializable {
    suspend fun execute() {
        model.workingMutableStateFlow.value = true
        try {
            model.repository.loadRecordingsPage()
        } finally {
            model.workingMutableStateFlow.value = false
        }
    }
}

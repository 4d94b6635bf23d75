package app.coroutines

import fi.lanrovia.hbx.api.client.models.RecordingsViewModel

class DeleteRecordingsContinuation(val model: RecordingsViewModel) : java.io.Serializable {
    // Re-enters deleteRecordings; its arguments come from the saved state, so none are passed.
    suspend fun execute(): Any? {
        // The result is returned as Any? so the caller receives exactly what deleteRecordings
        // returns.
        return model.deleteRecordings(null, null)
    }
}

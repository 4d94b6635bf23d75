/*
 * Reloads the recording identified by a HAL resource through the view model's repository when
 * executed.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.RecordingsViewModel
import tv.lanrovia.hyper.api.model.common.HalResource

class ReloadRecording(val model: RecordingsViewModel, val resource: HalResource) : java.io.Serializable {
    suspend fun execute() {
        model.repository.reloadRecording(resource)
    }
}

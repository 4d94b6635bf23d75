/*
 * Sends an intent form and checks the reply with the repository's check function. On failure it
 * logs the reader's error message, or the response code if there is none. It then reloads the
 * device and returns the checked state.
 */
package app.flow

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.repositories.DeviceRepository

class SubmitIntentFormAction(
    private val repository: DeviceRepository,
    private val form: IntentForm,
) {

    suspend operator fun invoke(): APIState {
        val data = HalAPI.sendFormAsync(form).await()

        val response = repository.checkOkFunction(data)
        if (response !is APIState.Success) {
            Logger.w { (data.halReader.lastErrorMessage ?: "Error code: ${data.lastResponseCode}") }
        }

        // This runs on failure too, so the repository reflects the device after every attempt.
        repository.loadDevice()

        return response
    }

}

/*
 * Stores the given list of preferred audio languages through the settings model's device
 * repository.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.SettingsViewModel

class StorePreferredAudioList(
    val model: SettingsViewModel, val audioLanguages: List<String>
) : java.io.Serializable {
    suspend fun execute() {
        model.deviceRepository.storePreferredAudioList(audioLanguages)
    }
}

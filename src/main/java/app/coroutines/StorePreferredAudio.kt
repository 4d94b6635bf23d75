/*
 * Stores the preferred audio language and track number through the settings view model's device
 * repository.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.SettingsViewModel

class StorePreferredAudio(
    val model: SettingsViewModel, val audioLanguage: String, val audioTrack: Int
) : java.io.Serializable {
    suspend fun execute() {
        model.deviceRepository.storePreferredAudio(audioLanguage, audioTrack)
    }
}

/*
 * Stores the preferred subtitle language and track number through the settings view model's device
 * repository.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.SettingsViewModel

class StorePreferredSubtitles(
    val model: SettingsViewModel, val subtitleLanguage: String, val subtitleTrack: Int
) : java.io.Serializable {
    suspend fun execute() {
        model.deviceRepository.storePreferredSubtitles(subtitleLanguage, subtitleTrack)
    }
}

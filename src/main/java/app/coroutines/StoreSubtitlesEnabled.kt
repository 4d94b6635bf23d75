/*
 * Stores whether subtitles are enabled through the settings view model's device repository.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.SettingsViewModel

class StoreSubtitlesEnabled(
    val model: SettingsViewModel,
    val enabled: Boolean
) : java.io.Serializable {
    suspend fun execute() {
        model.deviceRepository.storeSubtitlesEnabled(enabled)
    }
}

/*
 * Stores a region's maximum age rating selection on the device and emits the store result into the
 * model's API state source.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.SettingsViewModel

class StoreMaxAgeRatingSelection(
    val model: SettingsViewModel,
    val region: String,
    val ratingCode: String
) : java.io.Serializable {
    suspend fun execute() {
        model.apiStateSource.emit(model.deviceRepository.storeMaxAgeRatingSelection(region, ratingCode))
    }
}

/*
 * Feeds each parental-control state from the settings view model to a PreferenceUpdateCollector
 * with variant 3.
 */
package fi.lanrovia.hbx.api.client.ui

internal class ParentalControlCollector(
    private val fragment: SettingsPreferenceFragment
) {
    suspend fun run() {
        fragment.settingsViewModel.parentalControlStateFlow.collect(PreferenceUpdateCollector(fragment, 3))
    }
}

/*
 * Feeds each API state from the settings view model to a SettingsStateCollector.
 */
package fi.lanrovia.hbx.api.client.ui

internal class ApiStateCollector(
    private val fragment: SettingsPreferenceFragment
) {
    suspend fun run() {
        fragment.settingsViewModel.apiStateFlow.collect(SettingsStateCollector(fragment))
    }
}

/*
 * Collects the settings view model's propertiesStateFlow with a kind 1 PreferenceUpdateCollector,
 * so each emitted map reaches fragment.setProperties.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope

class PropertiesStateCollectCoroutine(private val fragment: SettingsPreferenceFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.propertiesStateFlow.collect(PreferenceUpdateCollector(fragment, 1))
    }
}

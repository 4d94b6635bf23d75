package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope

class LanguagePreferenceCollectCoroutine(private val fragment: SettingsPreferenceFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val namesLang = fragment.settingsViewModel.getListPreferenceFlowByKey<String>("availableLanguages")
        // Kind 0 makes the collector cast each emission to List<String>, matching this flow.
        namesLang.collect(PreferenceUpdateCollector(fragment, 0))
    }
}

/*
 * Collects the fragment's string preference for one key and passes each value on to a
 * ContextualFlowCollector.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.distinctUntilChanged

class LocaleOptionCollector(
    private val fragment: SettingsPreferenceFragment,
    private val key: String,
    private val callback: () -> Map<String, String>
) {
    suspend fun collectLocaleOptions() {
        val localeFlow = fragment.settingsViewModel.getPreferenceFlowByKey<String>(key)
        // Equal consecutive values are dropped before collecting.
        localeFlow.distinctUntilChanged().collect(
            ContextualFlowCollector(fragment, key, callback)
        )
    }

}

/*
 * Feeds each device subtitles-enabled value to a PreferenceUpdateCollector with variant 2.
 */
package fi.lanrovia.hbx.api.client.ui

internal class SubtitlesEnabledCollector(
    private val fragment: SettingsPreferenceFragment
) {
    suspend fun run() {
        fragment.settingsViewModel.deviceSubtitlesEnabledFlow.collect(PreferenceUpdateCollector(fragment, 2))
    }
}

package common

import fi.lanrovia.hbx.api.client.models.SettingsViewModel

/**
 * Supplies the options of a language list preference: 2 = audio, 3 = subtitles.
 */
class SettingsValueSource(
    private val settingsViewModel: SettingsViewModel,
    private val kind: Int
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> =
        when (kind) {
            2 -> settingsViewModel.audioOptions
            else -> settingsViewModel.subtitleOptions
        }
}

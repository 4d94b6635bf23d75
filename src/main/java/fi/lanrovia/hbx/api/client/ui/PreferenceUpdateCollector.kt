/*
 * Applies each settings-flow emission to the fragment, choosing one of four branches by the kind
 * fixed at construction. Each branch casts value to its expected type without checking, so the
 * collecting coroutine must pass the kind that matches its flow or the cast fails.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.preference.PreferenceCategory
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ParentalControl

// kind: 0 = available languages, 1 = all properties, 2 = subtitles flag, otherwise parental control
class PreferenceUpdateCollector(private val fragment: SettingsPreferenceFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The cast checks only that value is a List; element types are erased, so String
                // is not verified here.
                val languages: List<String> = value as List<String>
                val defaultLanguageName = fragment.settingsViewModel.getDefaultLanguageValue()
                // No default language name means the emission is dropped.
                if (defaultLanguageName != null) {
                    this.fragment.setupListPreference("clientUiLanguage",
                        this.fragment.createLocaleEntriesForValues(languages), defaultLanguageName)
                }
            }
            1 -> {
                // This is a non-null cast, so a null emission throws here.
                val properties: Map<String, Any> = value as Map<String, Any>
                fragment.setProperties(properties)
            }
            2 -> {
                val subtitlesEnabled: Boolean? = value as Boolean?
                if (subtitlesEnabled != null) {
                    this.fragment.updatePreferences(mapOf("subtitlesEnabled" to subtitlesEnabled))
                    val playbackHeader = this.fragment.findPreference<PreferenceCategory?>("playback_header")
                    if (playbackHeader != null) {
                        playbackHeader.isVisible = true
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 2, such as 3, lands here.
                val parentalControl: ParentalControl? = value as ParentalControl?
                if (parentalControl != null) {
                    this.fragment.setupListPreference("ageRating",
                        this.fragment.settingsViewModel.ageRatingOptions,
                        parentalControl.maxAgeRating)
                    val parentalControlsHeader = this.fragment.findPreference<PreferenceCategory?>("parental_controls_header")
                    if (parentalControlsHeader != null) {
                        parentalControlsHeader.isVisible = true
                    }
                }
            }
        }
    }
}

/*
 * Exposes user profile properties and device preferred-language settings as one merged stream of
 * key/value maps, with typed per-key flows read from it. Writes go to store command objects, each
 * launched in viewModelScope and given this view model. The injected repositories are resolved
 * lazily, but reading propertiesStateFlow at construction resolves the user repository right away.
 * apiStateSource is a MutableSharedFlow with no replay, so a state emitted while nothing collects
 * apiStateFlow is lost.
 */
package fi.lanrovia.hbx.api.client.models

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.coroutines.StoreMaxAgeRatingSelection
import app.coroutines.StorePreferredAudio
import app.coroutines.StorePreferredAudioList
import app.coroutines.StorePreferredSubtitles
import app.coroutines.StorePreferredSubtitlesList
import app.coroutines.StoreSubtitlesEnabled
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import fi.lanrovia.hbx.api.hal.repositories.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.model.xrtv.ParentalControl
import tv.lanrovia.hyper.api.repositories.DeviceRepository

/**
 * Returns this value as a map keyed by [K] with values of [V]; entries of other types are dropped
 * and anything that is not a map gives an empty map.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified K, reified V> Any?.asMapOfType(): Map<K, V> {
    if (this !is Map<*, *>) return emptyMap()
    // all on an empty map is true, so an empty map is returned by cast without filtering.
    if (all { it.key is K && it.value is V }) {
        return this as Map<K, V>
    }
    // The severity check skips the logging call when verbose output is disabled.
    if (Logger.config.minSeverity <= Severity.Verbose) {
        Logger.processLog(Severity.Verbose, "asMapOfType", null, "Type check failed, filtering map content")
    }
    return filter { it.key is K && it.value is V } as Map<K, V>
}

class SettingsViewModel(context: Application) : AndroidViewModel(context), KoinComponent {
    companion object {
        val TAG: String = SettingsViewModel::class.java.simpleName
        /**
         * A slot position (0 or 1) indexes this list, so only two slots per language key exist.
         */
        val languageSlotSuffixes = listOf("Primary", "Secondary")
    }

    private val userRepositoryLazy: Lazy<UserRepository> = inject()
    private val userRepository: UserRepository
        get() = userRepositoryLazy.value

    private val deviceRepositoryLazy: Lazy<DeviceRepository> = inject()
    internal val deviceRepository: DeviceRepository
        get() = deviceRepositoryLazy.value

    /**
     * Set only as a side effect of collecting preferredLanguagesDeviceFlow, so it stays false
     * until something collects allPropertiesFlow.
     */
    var serverSupportsPreferredLanguages: Boolean = false

    internal val apiStateSource = MutableSharedFlow<APIState?>()
    val propertiesStateFlow: StateFlow<Map<String, Any>> = userRepository.propertiesStateFlow
    val apiStateFlow: Flow<APIState?> = apiStateSource.asSharedFlow()

    // Flattens the device's preferred languages into "<key>Primary" / "<key>Secondary" entries
    private val preferredLanguagesDeviceFlow = deviceRepository.propertiesStateFlow.map { props ->
        serverSupportsPreferredLanguages = props.containsKey("preferredLanguages")
        props["preferredLanguages"].asMapOfType<String, List<String>>()
            .flatMap { (key, value) ->
                val values = if (value.size <= 1) listOf(value.firstOrNull() ?: "", "") else value
                values.take(2).mapIndexed { index, s -> "$key${languageSlotSuffixes[index]}" to s }
            }
            .toMap()
    }

    /**
     * merge emits each source's map on its own without combining them, so any single emission
     * holds keys from one source only.
     */
    val allPropertiesFlow: Flow<Map<String, Any>> = merge( propertiesStateFlow, preferredLanguagesDeviceFlow )

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
    fun getDefaultLanguageValue(): String? {
        // A locally stored UI language wins over the profile language, if that is a String.
        return preferences.getString("clientUiLanguage", propertiesStateFlow.value["profileLanguage"] as? String)
    }

    /**
     * An emission without the key maps to null, which filterIsInstance drops, so the flow keeps
     * the last value of type T instead of going blank when the other source emits.
     */
    inline fun <reified T> getPreferenceFlowByKey(key: String): Flow<T> {
        return allPropertiesFlow
            .map { it[key] }
            .filterIsInstance<T>().distinctUntilChanged()
   }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getListPreferenceFlowByKey(key: String): Flow<List<T>> {
        return allPropertiesFlow
            .mapNotNull { it[key] }
            .map {
                if (it is List<*>) {
                    // A mixed list keeps only its T items. With no distinctUntilChanged, every
                    // merged emission holding the key emits again.
                    if (it.all { item -> item is T }) it as List<T> else it.filterIsInstance<T>()
                } else emptyList()
            }
    }

    fun storeLanguagePreference(key: String, pos: Int) {
        // Runs synchronously on the caller's thread, unlike the store methods below, which launch
        // coroutines.
        deviceRepository.storeLanguagePreferenceValue(key,pos)
    }

    fun storePreferredAudio(value: String, pos: Int) {
        // The launched work is cancelled if the view model is cleared before execute finishes.
        viewModelScope.launch {
            StorePreferredAudio(
                this@SettingsViewModel,
                value,
                pos
            ).execute()
        }
    }

    fun storePreferredSubtitles(value: String, pos: Int) {
        viewModelScope.launch {
            StorePreferredSubtitles(
                this@SettingsViewModel,
                value,
                pos
            ).execute()
        }
    }

    /**
     * This overload passes a whole list, while the one taking pos sets a single slot.
     */
    fun storePreferredAudio(values: List<String>) {
        viewModelScope.launch {
            StorePreferredAudioList(
                this@SettingsViewModel,
                values
            ).execute()
        }
    }

    fun storePreferredSubtitles(values: List<String>) {
        viewModelScope.launch {
            StorePreferredSubtitlesList(
                this@SettingsViewModel,
                values
            ).execute()
        }
    }

    // The store result is reported through apiStateFlow.
    fun storeMaxAgeRatingSelection(selection: String, pin: String) {
        viewModelScope.launch { StoreMaxAgeRatingSelection(this@SettingsViewModel, selection, pin).execute() }
    }

    fun storeSubtitlesEnabledSelection(checked: Boolean) {
        viewModelScope.launch { StoreSubtitlesEnabled(this@SettingsViewModel, checked).execute() }
    }

    val ageRatingOptions: Map<String, String>
        get() = deviceRepository.ageRatingOptions.associate { it.value.toString() to it.label }

    val audioOptions: Map<String, String>
        get() = deviceRepository.audioOptions.associate { it.value.toString() to it.label }

    val subtitleOptions: Map<String, String>
        get() = deviceRepository.subtitleOptions.associate { it.value.toString() to it.label }

    val parentalControlStateFlow: StateFlow<ParentalControl?>
        get() = deviceRepository.parentalControlStateFlow

    val deviceSubtitlesEnabledFlow: Flow<Boolean?>
        get() = deviceRepository.propertiesStateFlow.map {
            // Only Boolean entries survive asMapOfType, so the language lists are dropped. A
            // missing subtitlesEnabled key gives null.
            it["preferredLanguages"]?.asMapOfType<String, Boolean>()?.get("subtitlesEnabled")
        }.distinctUntilChanged()
}

/*
 * Settings screen built from an XML preference resource and filled from several sources.
 * onCreateView registers a SettingsPreferenceListener on the default shared preferences, shows the
 * app version (plus the server address when the developer flag is set), starts language collection
 * and wires up logout. onStart launches collectors that push view model state into the screen, and
 * onStop cancels them. Those collectors feed data back through updatePreferences, setProperties
 * and setupListPreference, which match preferences by key. parentalRefusedRating restores the age
 * rating list after the PIN dialog is cancelled.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import co.touchlab.kermit.Logger
import common.SettingsValueSource
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.BuildConfig
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.SettingsViewModel
import java.util.Locale
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.HttpClientHelper

class SettingsPreferenceFragment : PreferenceFragmentCompat(), KoinComponent {

    companion object {
        const val TAG_DIALOG_LOCK_CODE: String = "lock_code_dialog"

        @JvmField
        val LOG_TAG: String = "SettingsPreferenceFragment"
    }

    /**
     * Values shown when the view was created: always the app version, plus the server address in
     * developer mode.
     */
    private var appInfoValues: Map<String, Any?> = mapOf()
    /**
     * Last map passed to setProperties, with its non-String keys removed.
     */
    private var preferenceValues: Map<String, Any?> = mapOf()

    /**
     * Kept in a field because SharedPreferences holds its change listeners only by weak reference.
     */
    private var preferenceChangeListener: SettingsPreferenceListener? = null
    /**
     * Jobs launched in onStart. onStop cancels and clears them, so each start begins with a fresh
     * set and no duplicate collectors.
     */
    private val startedJobs = mutableListOf<Job>()
    private val appViewModel by inject<AppViewModel>()
    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance.
     */
    val settingsViewModel by sharedViewModel<SettingsViewModel>()

    // Maps each locale code to its capitalized display language; codes that fail are skipped
    internal fun createLocaleEntriesForValues(values: List<String>): Map<String, String> =
        values.mapNotNull { value ->
            try {
                // Each value is read as a language code, for example "en" gives "English".
                // Duplicate codes collapse into one map entry.
                val locale = Locale(value)
                // The language is named in its own locale, and its first letter is title-cased
                // with that locale's rules.
                value to locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
            } catch (e: NullPointerException) {
                // Only a NullPointerException is caught; any other exception escapes the whole
                // mapping.
                Log.e(LOG_TAG, "Trying to find local threw a NullPointerException $e")
                null
            }
        }.toMap()

    // Keeps only the entries with String keys before applying them
    @Suppress("UNCHECKED_CAST")
    internal fun setProperties(properties: Map<*, *>) {
        // When every key is already a String, the map is cast without copying. Otherwise a
        // filtered map is built, for example {"a" to 1, 2 to 3} becomes {"a" to 1}.
        val typedProperties: Map<String, Any?> = if (properties.keys.all { it is String }) {
            properties as Map<String, Any?>
        } else {
            Logger.v("asMapOfType", null) { "Type check failed, filtering map content" }
            properties.filterKeys { it is String } as Map<String, Any?>
        }
        // The filtered map is stored before the screen is updated from it.
        preferenceValues = typedProperties
        updatePreferences(typedProperties)
    }

    fun showErrorMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).apply {
            // Shows the toast in the middle of the screen, with no offset.
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    /**
     * The PIN dialog was cancelled: the age rating list goes back to the current rating.
     */
    fun parentalRefusedRating() {
        // Does nothing while the parental control state is null. Otherwise the list is rebuilt
        // with the current maximum rating as its value.
        settingsViewModel.parentalControlStateFlow.value?.let {
            setupListPreference("ageRating", settingsViewModel.ageRatingOptions, it.maxAgeRating)
        }
    }

    fun setupListPreference(key: String, values: Map<String, String>, defaultValue: String) {
        // A key with no matching ListPreference is skipped silently.
        findPreference<ListPreference>(key)?.also { preference ->
            val labels = values.values.toTypedArray<CharSequence>()
            // Map keys become the stored values and map values become the labels. Both arrays come
            // from the same map, so their positions line up.
            val valueKeys = values.keys.toTypedArray<CharSequence>()
            with(preference) {
                setDefaultValue(defaultValue)
                // With a single option the list stays visible but cannot be changed. With none it
                // is also hidden.
                isEnabled = values.size > 1
                // Setting value goes through ListPreference, which stores the new value and can
                // notify the registered change listener.
                value = defaultValue
                entries = labels
                entryValues = valueKeys
                setVisible(values.isNotEmpty())
            }
        }
    }

    /**
     * For each key, finds the preference with the same key and applies the value according to that
     * preference's type.
     */
    fun updatePreferences(appInfo: Map<String, Any?>) {
        for (key in appInfo.keys) {
            Log.i(LOG_TAG, key)

            val value = appInfo[key]
            val preference = findPreference<Preference?>(key)
            when (preference) {
                is ListPreference -> {
                    // List preferences expect a String or null value and are made visible even if
                    // the XML hides them.
                    val stringValue = value as String?
                    preference.value = stringValue
                    preference.isVisible = true
                }

                is CheckBoxPreference -> {
                    // A value that is not a Boolean leaves the check state as it was.
                    if (value is Boolean)
                        preference.isChecked = value
                }

                is SwitchPreference -> {
                    if (value is Boolean)
                        preference.isChecked = value
                }

                else -> {
                    preference?.also {
                        // Any other preference shows the value as text, so true becomes "true" and
                        // null becomes "null".
                        it.summary = value.toString()
                        it.isVisible = true
                    } ?: run {
                        // With no preference for the key, only an empty list, or a list whose
                        // first element is not a String, creates a placeholder. Any other
                        // unmatched value is ignored.
                        if (value is List<*> && (value.isEmpty() || (value.isNotEmpty() && value[0] !is String))) {
                            val string = requireActivity().getString(R.string.android_action_settings)
                            // The app theme is wrapped around the context so the new preference is
                            // styled like the inflated ones.
                            val pref = Preference(ContextThemeWrapper(requireContext(), R.style.Theme_App)).apply {
                                this.key = key
                                title = key
                                summary = string
                                isEnabled = false
                            }
                            // Added at the end of the screen. A later call with the same key finds
                            // it and takes the summary branch, so a list [1, 2] would then show as
                            // "[1, 2]".
                            preferenceScreen.addPreference(pref)
                        }
                    }
                }
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // rootKey picks which screen of the XML resource becomes the root.
        setPreferencesFromResource(R.xml.settings_preference, rootKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        preferenceChangeListener = SettingsPreferenceListener(this, requireActivity(), PreferenceManager.getDefaultSharedPreferences(requireActivity()))
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        Log.i(LOG_TAG, "onCreateView: $sharedPreferences")

        // The developer flag defaults to false when it has never been written.
        val developerSettings = sharedPreferences.getBoolean("DEVELOPER_VALUE", false)
        appInfoValues = mutableMapOf<String, Any?>(
            "app_version" to BuildConfig.VERSION_NAME
        ).apply {
            if (developerSettings) {
                put("server", HttpClientHelper.serviceUrl)
                // The developer section is only revealed here; it stays as the XML declares when
                // the flag is off.
                findPreference<PreferenceCategory>("developer_settings_header")?.setVisible(true)
            }
        }.toMap()
        // Pushes the version and, in developer mode, the server address into preferences with
        // matching keys.
        updatePreferences(appInfoValues)

        // State observers for preferences
        lifecycleScope.launchWhenCreated(LanguagePreferenceCollectCoroutine(this))

        // Event handlers for preferences
        findPreference<Preference>("logout")?.setOnPreferenceClickListener {
            appViewModel.doLogout()
            // Returning true marks the click as handled.
            true
        }
        return view
    }

    override fun onStart() {
        super.onStart()

        // launchWhenStarted suspends each collector while the lifecycle is below STARTED. Every
        // job is recorded so onStop can cancel it.
        startedJobs += lifecycleScope.launchWhenStarted(PropertiesStateCollectCoroutine(this))
        startedJobs += lifecycleScope.launchWhenStarted { SubtitlesEnabledCollector(this@SettingsPreferenceFragment).run() }
        startedJobs += lifecycleScope.launchWhenStarted { ApiStateCollector(this@SettingsPreferenceFragment).run() }

        for (key in listOf("audioPrimary", "audioSecondary")) {
            // A new SettingsValueSource is built for each key, so the primary and secondary
            // collectors never share a source.
            val optionSource = SettingsValueSource(settingsViewModel, 2)
            startedJobs += lifecycleScope.launchWhenStarted { LocaleOptionCollector(this@SettingsPreferenceFragment, key, optionSource).collectLocaleOptions() }
        }
        for (key in listOf("subtitlesPrimary", "subtitlesSecondary")) {
            val optionSource = SettingsValueSource(settingsViewModel, 3)
            startedJobs += lifecycleScope.launchWhenStarted { LocaleOptionCollector(this@SettingsPreferenceFragment, key, optionSource).collectLocaleOptions() }
        }
        startedJobs += lifecycleScope.launchWhenStarted { ParentalControlCollector(this@SettingsPreferenceFragment).run() }

        // This registration is paired with the unregister call in onStop.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onStop() {
        // The listener is unregistered before the jobs are cancelled, and the list is cleared so
        // the next onStart does not cancel stale jobs again.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        startedJobs.forEach { it.cancel() }
        startedJobs.clear()
        super.onStop()
    }
}

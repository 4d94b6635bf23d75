/*
 * Reacts to settings changes by preference key. The audio and subtitle keys store a
 * primary-then-secondary list in the settings view model, and the subtitle toggle stores a flag.
 * The translation mode and UI language keys relaunch the app's launch activity in a new task. An
 * age rating change asks for a lock code in a dialog. The fragment supplies the view model and the
 * UI, and the activity supplies the package manager used to build the relaunch intent.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.Intent
import android.content.SharedPreferences
import android.text.InputType
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.hal.data.StringService
import java.util.Locale

class SettingsPreferenceListener(
    val fragment: SettingsPreferenceFragment,
    val activity: FragmentActivity,
    val prefs: SharedPreferences?
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        // A null key is ignored, and keys not listed below fall through with no effect.
        if(key != null) {
            when(key) {
                "audioPrimary", "audioSecondary" -> {
                    // Both keys are read whichever one changed, so primary stays first; null or
                    // empty values drop out, so primary "en" with secondary "" gives [en].
                    val list = listOf(sharedPreferences.getString("audioPrimary", null), sharedPreferences.getString("audioSecondary", null))
                        .filterNotNull()
                        .filter(String::isNotEmpty)
                    fragment.settingsViewModel.storePreferredAudio(list)
                }
                "subtitlesEnabled" -> {
                    // A missing value is read as false.
                    fragment.settingsViewModel.storeSubtitlesEnabledSelection(sharedPreferences.getBoolean("subtitlesEnabled", false))
                }
                "subtitlesSecondary", "subtitlesPrimary" -> {
                    val list = listOf(sharedPreferences.getString("subtitlesPrimary", null), sharedPreferences.getString("subtitlesSecondary", null))
                        .filterNotNull()
                        .filter(String::isNotEmpty)
                    fragment.settingsViewModel.storePreferredSubtitles(list)
                }
                "developerTranslationModeEnabled" -> {
                    // Locale data is reloaded before the app is restarted.
                    LocaleHelper.reload()
                    // force reload of whole app
                    val intent = activity.packageManager
                        .getLaunchIntentForPackage(activity.packageName)
                    intent?.apply {
                        // CLEAR_TASK together with NEW_TASK starts the launch activity in a fresh
                        // task and drops the old back stack; if the package has no launch intent,
                        // nothing restarts.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.requireActivity().finish()
                        fragment.startActivity(intent)
                    }
                }
                "clientUiLanguage" -> {
                    val language = sharedPreferences.getString("clientUiLanguage", null)
                    if(language != null && fragment.context != null) {
                        // Writing through prefs requires it to be non-null, or !! throws; the
                        // locale is then set before the relaunch.
                        prefs!!.edit {
                            putString("clientUiLanguage", language)
                        }
                        LocaleHelper.currentLocale = Locale(language)

                        // force reload of whole app
                        val intent: Intent? = activity.packageManager
                            .getLaunchIntentForPackage(activity.packageName)
                        intent?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            fragment.requireActivity().finish()
                            fragment.startActivity(intent)
                        }
                    }
                    // This log line runs even when the language or context was null and nothing
                    // changed.
                    Log.i(SettingsPreferenceFragment.LOG_TAG, "onSharedPreferenceChanged: ")
                }
                "ageRating" -> {
                    val age = sharedPreferences.getString("ageRating", null)
                    if(age != null) {
                        val currentParentalControl = fragment.settingsViewModel.parentalControlStateFlow
                            .value
                        // The dialog appears only when the chosen rating differs from the stored
                        // maximum; a null parental control state also counts as different.
                        if(currentParentalControl?.maxAgeRating != age) {
                            val builder = AlertDialog.Builder(fragment.requireContext())
                            builder.apply {
                                setTitle(StringService.getText(fragment.requireContext(), R.string.title_lock_code_dialog))
                                setMessage(StringService.getText(fragment.requireContext(), R.string.title_sub_lock_code_dialog))
                                val inputView = AppCompatEditText(context)
                                // Number input with the password variation masks the lock code as
                                // it is typed.
                                inputView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                                inputView.hint = fragment.getString(R.string.title_lock_code_dialog)
                                setView(inputView)
                                // OK passes the input view, the fragment and the chosen age to
                                // DialogClickHandler with kind 0.
                                setPositiveButton(StringService.getText(fragment.requireContext(), R.string.general_ok), DialogClickHandler(inputView, fragment, age, 0))
                                setNegativeButton(StringService.getText(fragment.requireContext(), R.string.general_cancel), DialogCancelListener(0))
                                // Cancelling the dialog, for example with back, reports a refused
                                // rating to the fragment.
                                setOnCancelListener {
                                    fragment.parentalRefusedRating()
                                }
                            }
                            val dialog = builder.show()
                            // Padding can only be set after show() has built the dialog views, and
                            // it is skipped if that view is not found.
                            dialog.findViewById<View>(R.id.custom)?.setPadding(fragment.resources.getDimensionPixelSize(R.dimen.alert_dialog_text_padding), 0, fragment.resources.getDimensionPixelSize(R.dimen.alert_dialog_text_padding), 0)
                        }
                    }
                }
            }
        }
    }


}

/*
 * Reads the saved UI language from default shared preferences, falling back to the device
 * language, then sets it as the current locale, loads its strings and registers the application as
 * a locale observer.
 */
package app.viewmodel.coroutines

import androidx.preference.PreferenceManager
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.hal.data.StringService
import java.util.Locale

class ApplyStoredLocaleCoroutine(private val application: LanroviaMobileApplication) {
    fun run() {
        val defaultLanguage = Locale.getDefault().language
        val storedLanguage = PreferenceManager.getDefaultSharedPreferences(application)
            .getString("clientUiLanguage", defaultLanguage) ?: return
        val locale = Locale(storedLanguage)
        LocaleHelper.currentLocale = locale
        StringService.loadFromPreference(application.baseContext, locale.language)
        LocaleHelper.addCurrentLocaleObserver(application)
    }
}

package fi.lanrovia.hbx.api.hal.data

import androidx.preference.ListPreference
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.SettingsPreferenceFragment
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteStringsTest : HomeTestBase() {

    @After
    fun backToEnglish() {
        LocaleHelper.removeCurrentLocaleObserver(app as LanroviaMobileApplication)
        LocaleHelper.currentLocale = Locale("en")
        StringService.setStringMap(app, emptyMap()) // held statically, and the next test runs in this JVM
    }

    @Test
    fun languageChangeReloadsTheServersStrings() {
        // The app's start loads the server's texts: its English differs from the bundled one here.
        waitUntil { StringService.getText(app, R.string.login_invalid_username_or_password) == "Wrong user name or password" }
        LocaleHelper.currentLocale = Locale("fi")
        waitUntil { StringService.getText(app, R.string.menu_home) == "Etusivu" }
    }

    @Test
    fun choosingALanguageInSettingsLoadsTheServersStringsInIt() {
        startHome()
        val settings = open("Settings", SettingsPreferenceFragment::class.java)
        settings.choose("clientUiLanguage", "fi")
        // The list names each of the server's languages in itself.
        assertEquals(listOf("English", "Suomi", "Svenska", "Eesti"), settings.findPreference<ListPreference>("clientUiLanguage")!!.entries.map { it.toString() })
        waitUntil { StringService.getText(app, R.string.menu_home) == "Etusivu" }
    }
}

package fi.lanrovia.hbx.api.app

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.testing.HbxAppTest
import java.util.Locale
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageChangeTest : HbxAppTest() {

    @After
    fun backToEnglish() {
        LocaleHelper.removeCurrentLocaleObserver(app as LanroviaMobileApplication)
        LocaleHelper.currentLocale = Locale("en")
    }

    @Test
    fun changingTheLanguageLoadsTheServersStringsForIt() {
        // At start the app loads the remote strings of the device language.
        waitUntil { StringService.getText(app, R.string.menu_home) == "Home" }
        LocaleHelper.currentLocale = Locale("fi")
        waitUntil { StringService.getText(app, R.string.menu_home) == "Etusivu" }
    }
}

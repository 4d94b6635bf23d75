package fi.lanrovia.hbx.api.hal.data

import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.testing.HbxAppTest
import java.util.Locale
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteStringsTest : HbxAppTest() {

    @After
    fun backToEnglish() {
        LocaleHelper.removeCurrentLocaleObserver(app as LanroviaMobileApplication)
        LocaleHelper.currentLocale = Locale("en")
        StringService.setStringMap(app, emptyMap()) // held statically, and the next test runs in this JVM
    }

    @Test
    fun languageChangeReloadsTheServersStrings() {
        waitUntil { StringService.getText(app, R.string.menu_home) == "Home" }
        LocaleHelper.currentLocale = Locale("fi")
        waitUntil { StringService.getText(app, R.string.menu_home) == "Etusivu" }
    }
}

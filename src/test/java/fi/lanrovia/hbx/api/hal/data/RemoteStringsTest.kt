package fi.lanrovia.hbx.api.hal.data

import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.viewmodel.coroutines.ApplyStoredLocaleCoroutine
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.LocaleHelper
import fi.lanrovia.hbx.api.testing.HbxAppTest
import java.util.Locale
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteStringsTest : HbxAppTest() {

    /**
     * Android names the app's process after its package; Robolectric leaves that name unset, and
     * WorkManager then takes the app for a secondary process and runs no work. WorkManager's
     * instance is static and outlives the test that made it, so this test's app gets its own, and
     * the app's locale start, which ran before, runs again.
     */
    @Before
    fun runWorkInThisProcess() {
        app.applicationInfo.processName = app.packageName
        renewWorkManager()
        ApplyStoredLocaleCoroutine(app as LanroviaMobileApplication).run()
    }

    @After
    fun backToEnglish() {
        LocaleHelper.removeCurrentLocaleObserver(app as LanroviaMobileApplication)
        LocaleHelper.currentLocale = Locale("en")
        StringService.setStringMap(app, emptyMap()) // held statically, and the next test runs in this JVM
        app.applicationInfo.processName = null
        renewWorkManager()
    }

    private fun renewWorkManager() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").run { isAccessible = true; set(null, null) }
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    @Test
    fun languageChangeReloadsTheServersStrings() {
        waitUntil { StringService.getText(app, R.string.menu_home) == "Home" }
        LocaleHelper.currentLocale = Locale("fi")
        waitUntil { StringService.getText(app, R.string.menu_home) == "Etusivu" }
    }
}

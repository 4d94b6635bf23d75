package fi.lanrovia.hbx.api.testing

import android.app.Application
import android.os.Looper
import androidx.preference.PreferenceManager
import fi.lanrovia.hbx.api.client.R
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hbx.HbxServer

/**
 * Base of the tests that run the app against the stand-in HBX API server: one server for the
 * whole run on a free loopback port, the app's server setting pointed at it, and the host's part
 * of the Android keystore installed.
 */
abstract class HbxAppTest {
    companion object {
        val server: HbxServer by lazy { HbxServer(0).start() }
    }

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAppAtServer() {
        AndroidKeyStoreHost.install()
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.server_preference_key), server.baseUrl)
            .commit()
    }

    @After
    fun stopKoinOfThisApplication() {
        stopKoin()
    }

    /** Runs the main looper and waits (up to [timeoutMs]) for [condition], which is then asserted. */
    protected fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(condition()) { "condition not met within $timeoutMs ms" }
    }
}

package fi.lanrovia.hbx.api.testing

import android.app.Application
import android.net.http.HttpResponseCache
import android.os.Looper
import android.widget.EditText
import androidx.preference.PreferenceManager
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.ui.LoginActivity
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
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
        // As the app's own server dialog does: the setting may have been read already at start.
        (app as LanroviaMobileApplication).reloadHBXModule()
    }

    @After
    fun stopKoinOfThisApplication() {
        // The app installs its HTTP cache in the background at start; Robolectric terminates the
        // application after each test, and onTerminate reads that cache.
        waitUntil { HttpResponseCache.getInstalled() != null }
        stopKoin()
    }

    /** Signs in through the app's own LoginActivity and waits until it has finished. */
    protected fun logIn(username: String = "demo", password: String = "demo1234") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.requireViewById<EditText>(R.id.username)!!.setText(username)
        login.requireViewById<EditText>(R.id.password)!!.setText(password)
        login.attemptLogin()
        waitUntil { login.isFinishing }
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

package fi.lanrovia.hbx.api.testing

import android.app.Application
import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Looper
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.viewmodel.coroutines.ApplyStoredLocaleCoroutine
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
import java.time.Duration

/**
 * Base of the tests that run the app against the stand-in HBX API server: one server for the
 * whole run on a free loopback port, the app's server setting pointed at it, and the host's part
 * of the Android keystore installed.
 */
abstract class HbxAppTest {
    companion object {
        val server: HbxServer by lazy { HbxServer(0).start() }

        /**
         * The host's part of the app's start: the Android keystore, the process name, and the
         * manifest's content providers (androidx.startup, which starts WorkManager), which Android
         * creates before Application.onCreate and Robolectric does not; the app's locale start,
         * which failed without them, is run again. Then the server setting, applied as the app's
         * own server dialog does.
         */
        fun hostApp(app: LanroviaMobileApplication, serverUrl: String) {
            AndroidKeyStoreHost.install()
            HttpConnectionHost.install()
            // Android names the app's process after its package; Robolectric leaves the name unset,
            // and WorkManager then takes the app for a secondary process and runs none of its work.
            app.applicationInfo.processName = app.packageName
            val providersMissing = runCatching { WorkManager.getInstance(app) }.isFailure
            if (providersMissing) {
                Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
            }
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.server_preference_key), serverUrl)
                .commit()
            app.reloadHBXModule()
            if (providersMissing) ApplyStoredLocaleCoroutine(app).run()
        }
    }

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun pointAppAtServer() = hostApp(app as LanroviaMobileApplication, server.baseUrl)

    @After
    fun stopKoinOfThisApplication() {
        // The app installs its HTTP cache in the background at start; Robolectric terminates the
        // application after each test, and onTerminate reads that cache.
        waitUntil { HttpResponseCache.getInstalled() != null }
        stopKoin()
        // Android ends the app's process, and with it its WorkManager and androidx.startup's record
        // of the initializers it ran; Robolectric keeps both (statics, bound to this test's app)
        // for the next test. The work is cancelled and the next test's app start makes its own.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManagerImpl.setDelegate(null)
        listOf(WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance").forEach { (type, name) ->
            type.getDeclaredField(name).run { isAccessible = true; set(null, null) }
        }
    }

    /** Signs in through the app's own LoginActivity and waits until it has finished. */
    protected fun logIn(username: String = "demo", password: String = "demo1234") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.requireViewById<EditText>(R.id.username)!!.setText(username)
        login.requireViewById<EditText>(R.id.password)!!.setText(password)
        login.attemptLogin()
        waitUntil { login.isFinishing }
    }

    /** Waits for the next activity the app starts and gives its intent. */
    protected fun nextStartedActivity(): Intent {
        var started: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    /**
     * Runs the main looper and waits (up to [timeoutMs]) for [condition], which is then asserted.
     * With [stepMs], each look first runs the looper's clock on by that much (delayed work, frames).
     */
    protected fun waitUntil(timeoutMs: Long = 20_000, stepMs: Long = 0, condition: () -> Boolean) {
        val run = { if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs)) else shadowOf(Looper.getMainLooper()).idle() }
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            run()
            if (condition()) return
            Thread.sleep(20)
        }
        run()
        check(condition()) { "condition not met within $timeoutMs ms" }
    }
}

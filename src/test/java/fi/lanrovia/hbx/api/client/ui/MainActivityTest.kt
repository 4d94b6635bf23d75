/*
 * Covers sign-in and sign-out around MainActivity. The first test follows a cold launch:
 * MainActivity asks for LoginActivity for a result, the login is driven in a separately built
 * activity, its OK result is fed back to MainActivity, and the test waits for HomeActivity to
 * start. The second test starts signed in, picks the sign-out entry and checks that the stored
 * tokens and the logged-in flag are cleared and MainActivity is started again. storedTokens reads
 * the auth token entry from the SharedPreferences held by Koin, so null means no tokens are
 * stored.
 */
package fi.lanrovia.hbx.api.client.ui

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.widget.EditText
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.ui.LoginActivity
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import tv.lanrovia.hyper.api.model.xrtv.MainMenuType

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : HbxAppTest() {

    /**
     * A launcher-style intent with an explicit class, so Robolectric builds MainActivity from it
     * as a start from the app icon would.
     */
    private val launcherIntent get() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
    /**
     * A getter, so each read sees the current preference value rather than one fixed when the test
     * object was made.
     */
    private val storedTokens get() = GlobalContext.get().get<SharedPreferences>().getString(HttpClientHelper.getAuthTokenKey(), null)

    @Test
    fun freshStartOpensTheLoginScreenAndALoginThereOpensHome() {
        val main = Robolectric.buildActivity(MainActivity::class.java, launcherIntent).setup().get()
        // Robolectric records startActivityForResult instead of launching; the recorded intent is
        // used again below to build the login screen and to route its result back.
        val loginIntent = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, loginIntent.intent.component?.className)
        assertNull(storedTokens)

        // Robolectric does not start the recorded activity itself, so the test builds
        // LoginActivity from the same intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginIntent.intent).setup().get()
        login.findViewById<EditText>(R.id.username)!!.setText("demo")
        login.findViewById<EditText>(R.id.password)!!.setText("demo1234")
        login.findViewById<android.view.View>(R.id.sign_in_button)!!.performClick()
        // Sign-in goes to the server, so the test waits for the activity to finish rather than
        // asserting right after the click.
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertNotNull(storedTokens)

        // Hands MainActivity the login's RESULT_OK for the recorded request, a step Robolectric
        // does not take on its own.
        shadowOf(main).receiveResult(loginIntent.intent, Activity.RESULT_OK, null)
        // The launcher opens the first page after a delay: the main looper's clock is run on.
        waitUntil(30_000, stepMs = 100) {
            shadowOf(main).nextStartedActivity?.component?.className == HomeActivity::class.java.name
        }
    }

    @Test
    fun signOutMenuItemDropsTheTokensAndShowsTheLoginAgain() {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertNotNull(storedTokens)
        // Calls the menu handler directly with a sign-out entry instead of tapping a menu row.
        home.startActivityFromMenuItem(HbxMenuItem("Sign out", "", MainMenuType.SIGN_OUT, true))
        assertNull(storedTokens)
        assertFalse(GlobalContext.get().get<AppViewModel>().isLoggedIn)
        // generateSequence drains the recorded starts until the shadow returns null, so
        // MainActivity is found wherever it sits among them.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), MainActivity::class.java.name in started)
        // Sign-out removed the HTTP cache; the next start installs it again (onTerminate reads it).
        HttpClientHelper.initHttpCache()
    }
}

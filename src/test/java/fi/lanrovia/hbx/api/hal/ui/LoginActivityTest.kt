/*
 * Drives LoginActivity built with Robolectric. The attempt helper fills both fields, calls
 * attemptLogin and waits until the form shows again and the progress view is hidden, so the checks
 * read the state after the attempt. Failed sign-ins are checked through field errors or the
 * visible message, through the activity not finishing, and through no token being stored under the
 * auth token key in the SharedPreferences that Koin provides.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import android.widget.TextView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.lanrovia.hyper.api.HttpClientHelper

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : HbxAppTest() {

    /**
     * The activity is built on first use, and each test gets a new one because JUnit makes a fresh
     * instance of the class for every test.
     */
    private val login by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }
    /**
     * These getters look the fields up again on each access instead of caching them.
     */
    private val username get() = login.findViewById<EditText>(R.id.username)!!
    private val password get() = login.findViewById<EditText>(R.id.password)!!
    /**
     * A null result means no sign-in stored a token.
     */
    private val storedTokens get() = GlobalContext.get().get<SharedPreferences>().getString(HttpClientHelper.getAuthTokenKey(), null)

    /** Fills the form, signs in and waits until the login task has ended (progress hidden again). */
    private fun attempt(user: String, pass: String) {
        username.setText(user)
        password.setText(pass)
        login.attemptLogin()
        waitUntil { login.findViewById<View>(R.id.login_form)!!.visibility == View.VISIBLE && login.findViewById<View>(R.id.login_status)!!.visibility == View.GONE }
    }

    @Test
    fun fieldsAndButtonsShowTheirWords() {
        // The hints are compared in field order, username first.
        assertEquals(listOf("User name", "Password"), listOf(username, password).map { it.hint.toString() })
        val buttons = listOf(R.id.sign_in_button, R.id.oauth_sign_in_button, R.id.reset_password_link, R.id.register_button)
        assertEquals(listOf("Sign in", "Sign in with your provider account", "Forgot your password?", "Create an account"),
            buttons.map { login.findViewById<TextView>(it)!!.text.toString() })
        // A width above zero means the logo was laid out with its image.
        assertTrue(login.findViewById<android.widget.ImageView>(R.id.login_logo)!!.run { drawable != null && width > 0 })
    }

    @Test
    fun emptyFieldsAreMarkedRequiredWithoutAskingTheServer() {
        // With both fields empty, each field gets the required error, read through StringService
        // so it matches whichever texts are loaded.
        attempt("", "")
        val required = StringService.getText(login, R.string.error_field_required)
        assertEquals(required, username.error?.toString())
        assertEquals(required, password.error?.toString())
        // Once the username has text its error is cleared, while the empty password keeps its
        // error.
        attempt("demo", "")
        assertNull(username.error)
        assertEquals(required, password.error?.toString())
        // No token was stored, so none of these attempts signed in.
        assertNull(storedTokens)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        attempt("demo", "wrong-password")
        val error = login.findViewById<TextView>(R.id.error_message)!!
        waitUntil { error.visibility == View.VISIBLE }
        // The text shown must be the server's own wording.
        assertEquals("Invalid user name or password", error.text.toString())
        assertFalse(login.isFinishing)
        assertNull(storedTokens)
    }

    @Test
    fun userWithoutTheApplicationGrantIsRefused() {
        // The server's texts, which the app's start loads, are in place before the error is shown.
        waitUntil { StringService.stringMap.isNotEmpty() }
        // This account's password is correct, so the refusal must come from its missing
        // application grant.
        attempt("noaccess", "noaccess1")
        // The error is set only after the server replies, so the test polls for it.
        waitUntil { username.error != null }
        // The expected text is read through StringService, which is why the test first waits for
        // the server's texts to load.
        assertEquals(StringService.getText(login, R.string.error_service_required), username.error.toString())
        assertFalse(login.isFinishing)
        assertNull(storedTokens)
    }
}

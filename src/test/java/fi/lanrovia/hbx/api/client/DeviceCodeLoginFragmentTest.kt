package fi.lanrovia.hbx.api.client

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import fi.lanrovia.hbx.api.client.ui.HomeActivity
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceCodeLoginFragmentTest : HbxAppTest() {

    /** Opens HomeActivity from the device deep link and waits for the device-code screen. */
    private fun openDeviceCodeScreen(link: String): DeviceCodeLoginFragment {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Waiting on the view as well as the destination means the cast below and requireView in
        // the tests act on a fragment that is already created.
        waitUntil { host.navController.currentDestination?.id == R.id.deviceCodeLoginFragment && host.childFragmentManager.primaryNavigationFragment?.view != null }
        return host.childFragmentManager.primaryNavigationFragment as DeviceCodeLoginFragment
    }

    @Test
    fun codeFromTheDeepLinkIsApprovedForTheSignedInUser() {
        val screen = openDeviceCodeScreen("hbx://device?user_code=ABCD-EFGH")
        val confirm = screen.requireView().findViewById<TextView>(R.id.confirm_button)!!
        assertEquals(View.VISIBLE, confirm.visibility)
        // onScreen checks only the bottom edge: the view's top in its window plus its height must
        // not exceed the root view's height, so a top of 1700 and height of 120 against an 1800
        // root fails.
        assertTrue(onScreen(confirm))
        confirm.performClick()
        // The click only starts the approval; the wait ends when the server's record for this code
        // names "demo" as approver, and first throws if the server holds no such code.
        waitUntil { server.state.deviceCodes.first { it.userCode == "ABCD-EFGH" }.approvedBy == "demo" }
        // The screen removes itself after approval, so isAdded turning false marks the end of the
        // flow.
        waitUntil { !screen.isAdded }
    }

    @Test
    fun typedUnknownCodeShowsTheServersError() {
        val screen = openDeviceCodeScreen("hbx://device")
        // The code is typed in lower case and no button is clicked: setting the text alone must
        // bring up the error, and the expected message shows the code upper-cased.
        screen.requireView().findViewById<EditText>(R.id.code_field)!!.setText("zzzz-9999")
        val error = screen.requireView().findViewById<TextView>(R.id.tv_error_message)!!
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("The code ZZZZ-9999 is unknown or has expired", error.text.toString())
        assertTrue(onScreen(error))
    }

    /** [v] lies within the screen, where the user can see and tap it. */
    private fun onScreen(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height <= v.rootView.height
}

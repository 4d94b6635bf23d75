/*
 * Opens MovieDetailActivity for a VOD item on the test server and checks playback and purchase.
 * openDetail signs in and passes the item's server URL as ARG_ITEM_LINK, so the screen loads the
 * item itself. Each test waits for the item's title to show before clicking. Watching is checked
 * through the started VideoActivity intent and the session the server recorded; buying goes
 * through the PIN dialog and ends in the server's error shown as a toast.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.texts
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MovieDetailTest : HbxAppTest() {

    private fun openDetail(id: Int): MovieDetailActivity {
        logIn()
        // The link is the item's absolute URL on the test server, e.g. id 1003 gives baseUrl plus
        // /hbx/api/vod/vd-1003.
        val intent = Intent(app, MovieDetailActivity::class.java)
            .putExtra(MovieDetailActivity.ARG_ITEM_LINK, "${server.baseUrl}/hbx/api/vod/vd-$id")
        return Robolectric.buildActivity(MovieDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun detailShowsItsItemAndStartsPlayback() {
        val detail = openDetail(1003)
        // Waiting for the title means the item has loaded, so the watch button acts on it.
        waitUntil { "Midnight Express Train" in texts(detail.window.decorView) }
        detail.findViewById<View>(R.id.button_watch)!!.performClick()
        val started = nextStartedActivity()
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The player gets the stream of the session the app created on the server for this item.
        val session = server.state.sessions.last { it.mediaHref.endsWith("/vod/vd-1003") }
        // Only the part after /hbx/streams is compared, so the host and prefix do not matter; the
        // session must be the stored one, e.g. session id 5 gives ?session=ss-5.
        assertEquals("/vod/vd-1003.m3u8?session=ss-${session.id}", started.getStringExtra("stream_uri")!!.substringAfter("/hbx/streams"))
    }

    @Test
    fun purchaseWithPinShowsTheUnpaidAnswer() {
        val detail = openDetail(1001)
        waitUntil { "The Northern Lights" in texts(detail.window.decorView) }
        // The label is checked before buying: rental period and price come from the server's offer
        // as the app formats them.
        assertEquals("Rent (48 hours 0 minutes), 3.99 €", detail.findViewById<android.widget.TextView>(R.id.button_buy)!!.text.toString())
        detail.findViewById<View>(R.id.button_buy)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(dialog.window!!.decorView)!!.setText("1234")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Any toast ends the wait, so the assertion below fails showing the actual message if
        // another answer comes back.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Payment required: no payment method is set up for this account", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Same depth-first search as the one in SettingsTest.kt, which is private to that file, so
     * this class keeps its own.
     */
    private fun findEdit(v: View): EditText? = when (v) {
        is EditText -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEdit(v.getChildAt(it)) }
        else -> null
    }
}

/*
 * Checks that settings changed on the Settings screen reach the user's device record on the
 * server. Each test opens home, then the Settings destination, and acts on a preference as a user
 * would. The age-rating tests go through chooseAgeRating, which picks the rating in the list
 * dialog, waits for the PIN dialog with its text field, types the PIN and confirms. Outcomes are
 * read from server.state.devices or from the latest toast.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest : HomeTestBase() {

    @Test
    fun subtitlesSwitchReachesTheServersDevice() {
        startHome()
        val settings = open("Settings", SettingsPreferenceFragment::class.java)
        // The header shows once the device's own flag has reached the switch.
        waitUntil { settings.findPreference<PreferenceCategory>("playback_header")!!.isVisible }
        val subtitles = settings.findPreference<SwitchPreference>("subtitlesEnabled")!!
        // The target is the opposite of the current state, so the test works whichever way the
        // device's flag started.
        val wanted = !subtitles.isChecked
        subtitles.performClick()
        // The flag sits in props["preferredLanguages"] as a map; the safe cast keeps the check
        // false while that entry is missing or of another type.
        waitUntil { server.state.devices.any { it.owner == "demo" && (it.props["preferredLanguages"] as? Map<*, *>)?.get("subtitlesEnabled") == wanted } }
    }

    /** Chooses the age rating [rating] in the settings list and types [pin] in the PIN dialog that follows. */
    private fun chooseAgeRating(rating: String, pin: String) {
        startHome()
        val settings = open("Settings", SettingsPreferenceFragment::class.java)
        settings.choose("ageRating", rating)
        var dialog: AlertDialog? = null
        // Two dialogs follow each other, the rating list and then the PIN prompt; requiring an
        // EditText skips the list dialog, which can still be the latest one just after choose.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && findEdit(it.window!!.decorView) != null }?.also { dialog = it } != null }
        findEdit(dialog!!.window!!.decorView)!!.setText(pin)
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun ageRatingWithTheRightPinIsSetOnTheDevice() {
        chooseAgeRating("7", "1234")
        // A maxAgeRating of 7 alone does not pass: parentalEnabled must also be on for the same
        // device.
        waitUntil { server.state.devices.any { it.owner == "demo" && it.parentalEnabled && it.maxAgeRating == 7 } }
    }

    @Test
    fun ageRatingWithAWrongPinIsRefusedWithTheServersMessage() {
        chooseAgeRating("12", "4321")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong PIN code" }
        // Checked after the toast, so the refused request has been answered; no device may then
        // hold a rating of 12.
        assertTrue(server.state.devices.none { it.maxAgeRating == 12 })
    }
}

/**
 * Depth-first search returning the first EditText under v, or null if there is none; used to reach
 * the PIN field inside the dialog.
 */
private fun findEdit(v: View): EditText? = when (v) {
    is EditText -> v
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEdit(v.getChildAt(it)) }
    else -> null
}

package fi.lanrovia.hbx.api.client.ui

import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest : HomeTestBase() {

    @Test
    fun subtitlesSwitchReachesTheServersDevice() {
        startHome()
        val settings = open("Settings", SettingsPreferenceFragment::class.java)
        // The header shows once the device's own flag has reached the switch.
        waitUntil { settings.findPreference<PreferenceCategory>("playback_header")!!.isVisible }
        val subtitles = settings.findPreference<SwitchPreference>("subtitlesEnabled")!!
        val wanted = !subtitles.isChecked
        subtitles.performClick()
        waitUntil { server.state.devices.any { it.owner == "demo" && (it.props["preferredLanguages"] as? Map<*, *>)?.get("subtitlesEnabled") == wanted } }
    }
}

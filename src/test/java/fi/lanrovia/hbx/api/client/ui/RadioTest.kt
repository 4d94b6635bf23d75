package fi.lanrovia.hbx.api.client.ui

import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import fi.lanrovia.hbx.mediaplayer.MediaPlayerService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import fi.lanrovia.hbx.api.client.R

@RunWith(RobolectricTestRunner::class)
class RadioTest : HomeTestBase() {

    @Test
    fun listsRadioChannelsAndStartsTheChosenOne() {
        // The app plays radio through its in-process player service, bound as the device binds it.
        val player = Robolectric.buildService(MediaPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService::class.java), player.onBind(Intent()))
        startHome()
        val radio = open("Radio", RadioFragment::class.java)
        val channels = radio.childFragmentManager.fragments.filterIsInstance<RadioChannelsFragment>().single().channelAdapter
        waitUntil { channels.itemCount == 3 }
        assertEquals(listOf("Radio Aalto", "Radio Classic", "Radio Talk"), (0 until 3).map { channels.getItem(it)!!.name })

        radio.onItemSelected(channels.getItem(1))
        val classic = server.catalog.channels.first { it.name == "Radio Classic" }
        waitUntil { radio.requireView().requireViewById<TextView>(R.id.channel_name).text == "Radio Classic" }
        waitUntil { radio.requireView().requireViewById<TextView>(R.id.channel_program).text == server.catalog.programmeAt(classic, System.currentTimeMillis())!!.show.title }
        waitUntil { synchronized(server.state) { server.state.sessions.any { it.user == "demo" && it.title == "Radio Classic" } } }
    }
}

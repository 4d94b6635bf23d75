package fi.lanrovia.hbx.api.cast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.GridView
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.VoiceControlActivity
import fi.lanrovia.hbx.api.client.ui.texts
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import fi.lanrovia.hbx.api.mediaplayer.createPlaybackIntent
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.lanrovia.hyper.api.client.representation.Link

@RunWith(RobolectricTestRunner::class)
class DevicesActivityTest : HbxAppTest() {

    /**
     * Android keeps one system media router for the process, as the AndroidX media router (which
     * outlives each test here) expects; Robolectric drops it after each test, so this test's app
     * starts it again before a screen changes the router's discovery.
     */
    @Before
    fun startSystemMediaRouter() {
        app.getSystemService(Context.MEDIA_ROUTER_SERVICE)
    }

    /** The chosen playback device is kept for the app's whole run: the next test starts without one. */
    @After
    fun forgetChosenDevice() {
        LanroviaMobileApplication.setPlaybackDeviceLink(null)
        // The media router and the cast context live as long as the process: back to this phone.
        MediaRouter.getInstance(app).run { selectRoute(defaultRoute) }
    }

    /** Clicks the row of the device list that shows [title], as the user does. */
    private fun DevicesActivity.choose(title: String) {
        val list = requireViewById<ListView>(R.id.device_list)
        waitUntil { (0 until list.adapter.count).any { (list.adapter.getItem(it) as? Link)?.title == title } }
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Link).title == title }
        list.adapter.getView(row, null, list).findViewById<View>(R.id.container)!!.performClick()
    }

    @Test
    fun pushToASetTopBoxPostsTheCastIntentFormForTheChosenDevice() {
        logIn()
        val box = server.state.devices.first { it.owner == "demo" && it.name == "Living room STB" }
        val devices = Robolectric.buildActivity(DevicesActivity::class.java).setup().get()
        devices.choose(box.name)

        val repository = GlobalContext.get().get<ChannelMediaRepository>()
        repository.bootstrapEPGData()
        waitUntil { repository.channelMediaList.isNotEmpty() }
        val channel = repository.channelMediaList.first()
        val before = box.pushIntents.size
        devices.lifecycleScope.createPlaybackIntent(GlobalContext.get().get<PlaybackStarterDelegateBase>(), channel)
        waitUntil { box.pushIntents.size > before && box.pushIntents.last()["media"] == channel.resourceHref }
    }

    @Test
    fun choosingACastDeviceThenPlayingAChannelLoadsItOnTheCastDevice() {
        logIn()
        val devices = Robolectric.buildActivity(DevicesActivity::class.java).setup().get()
        devices.choose("Stand-in Chromecast")

        val repository = GlobalContext.get().get<ChannelMediaRepository>()
        repository.bootstrapEPGData()
        waitUntil { repository.channelMediaList.isNotEmpty() }
        val channel = repository.channelMediaList.first()
        devices.lifecycleScope.createPlaybackIntent(GlobalContext.get().get<PlaybackStarterDelegateBase>(), channel)
        val castClient = { CastContext.getSharedInstance(app).sessionManager.currentCastSession?.remoteMediaClient }
        waitUntil { castClient()?.isPlaying == true }
        val media = castClient()!!.mediaInfo!!
        assertEquals(channel.playbackLink!!.href, media.contentId)
        assertEquals(channel.title, media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // The receiver is told which of the account's devices casts: this phone.
        val phones = server.state.devices.filter { it.owner == "demo" && it.kind == "sc" }.map { it.name }
        assertTrue(media.customData!!.getJSONObject("device").getString("name") in phones)
    }

    @Test
    fun voiceCommandReachesTheChosenSetTopBox() {
        logIn()
        val box = server.state.devices.first { it.owner == "demo" && it.name == "Living room STB" }
        val voice = Robolectric.buildActivity(VoiceControlActivity::class.java).setup().get()
        val grid = voice.requireViewById<GridView>(R.id.device_grid)
        waitUntil { grid.adapter?.count == 1 && grid.childCount == 1 }
        // The box's row shows on screen with a size, naming the box.
        val row = grid.getChildAt(0)
        assertTrue("${row.width}x${row.height}", row.width > 0 && row.height > 0)
        assertTrue(texts(row).toString(), box.name in texts(row))
        row.findViewById<View>(R.id.container)!!.performClick()
        // The recogniser hears the command.
        val recognise = shadowOf(voice).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.intent.action)
        shadowOf(voice).receiveResult(recognise.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("channel up")))
        waitUntil { box.pushIntents.lastOrNull()?.let { it["type"] == "voice-command" && it["data"] == "channel up" } == true }
    }
}

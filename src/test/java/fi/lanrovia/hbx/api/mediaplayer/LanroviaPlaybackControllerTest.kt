package fi.lanrovia.hbx.api.mediaplayer

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.testing.HbxAppTest
import fi.lanrovia.hbx.mediaplayer.MediaPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.hbx.PlaySession
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class LanroviaPlaybackControllerTest : HbxAppTest() {
    private lateinit var service: MediaPlayerService
    private var video: ActivityController<VideoActivity>? = null

    /** The host's part: the player service is created and its binder handed to bindService. */
    @Before
    fun hostPlayerService() {
        java.io.File(app.packageManager.getPackageInfo(app.packageName, 0).applicationInfo!!.dataDir, "lib").mkdirs() // a device's library folder
        service = Robolectric.buildService(MediaPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService::class.java), service.onBind(Intent()))
    }

    /** The URL the stand-in player plays (or has open, paused), after the host delivers the started service's intents. */
    private fun playingUrl(paused: Boolean = false): String? {
        generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
        val player = service.player?.takeIf { service.isPlaying() != paused } ?: return null
        val packet = player.run { enableAnalyticsExport(true); analyticsExportPacket } ?: return null
        return Regex("\"url\":\"([^\"]*)\"").find(packet)?.groupValues?.get(1)
    }

    private fun channels(): List<ChannelMedia> {
        val repository = GlobalContext.get().get<ChannelMediaRepository>()
        repository.bootstrapEPGData()
        waitUntil { repository.channelMediaList.size > 1 }
        return repository.channelMediaList
    }

    private fun liveSessions(): List<PlaySession> = server.state.sessions.filter { it.user == "demo" && it.mediaKind == "live" }

    private fun openChannel(channel: ChannelMedia): VideoActivity {
        val intent = Intent(app, VideoActivity::class.java).putExtra("stream_id", channel.channelId)
            .putExtra("video_mode", LanroviaPlaybackController.VideoMode.CHANNEL)
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup().also { video = it }.get()
    }

    @Test
    fun openingAChannelCreatesASessionAndPlaysItsPlaybackUrl() {
        logIn()
        val before = liveSessions().size
        openChannel(channels().first())
        waitUntil { liveSessions().size > before && playingUrl() != null }
        assertTrue(playingUrl()!!.endsWith("?session=ss-${liveSessions().last().id}"))
        // The programme's progress bar has room between its start and stop times.
        val group = video!!.get().playbackController!!.compactControls!!.root.findViewById<View>(R.id.progress_bar_group)!!
        group.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0)
        assertTrue(group.findViewById<View>(R.id.progress_bar)!!.measuredWidth > 160)
    }

    @Test
    fun zappingExpiresTheOldSessionAndPlaysTheNextChannel() {
        logIn()
        val channels = channels()
        val before = liveSessions().size
        val video = openChannel(channels[0])
        waitUntil { liveSessions().size > before && playingUrl() != null }
        val old = liveSessions().last()
        video.onChannelItemSelected(channels[1])
        waitUntil { old.state == "expired" && liveSessions().last() !== old && playingUrl()?.endsWith("ss-${liveSessions().last().id}") == true }
    }

    @Test
    fun choosingAnAudioTrackSelectsItInThePlayerAndStoresTheLanguageOnTheDevice() {
        logIn()
        val controller = openChannel(channels().first()).playbackController!!
        val button = { controller.controls?.getBtnAudioAsset() }
        // The button shows (debounced by a second) once the stream's two audio tracks are known.
        waitUntil(stepMs = 250) { playingUrl() != null && button()?.visibility == View.VISIBLE }
        // Each image button of the player shows an image, which gives the button (wrap_content) its size.
        val images = listOf(R.id.step_backward, R.id.iv_play_pause, R.id.step_forward, R.id.iv_live, R.id.btAudioAsset, R.id.btSubtitleAsset)
            .map { controller.controls!!.root.findViewById<ImageView>(it)!!.apply { measure(0, 0) } }
        assertTrue(images.all { it.drawable != null && it.measuredWidth > 0 && it.measuredHeight > 0 })
        button()!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L)
        val thisDevice = server.state.devices.filter { it.owner == "demo" && it.kind == "sc" }
        waitUntil { service.player?.playingAsset?.audioIndex == 1 }
        waitUntil {
            thisDevice.any { ((it.props["preferredLanguages"] as? Map<*, *>)?.get("audio") as? List<*>)?.firstOrNull() == "fi" }
        }
    }

    @Test
    fun choosingASubtitleTrackSwitchesThePlayerToIt() {
        logIn()
        val controller = openChannel(channels().first()).playbackController!!
        val button = { controller.controls?.getBtnSubtitleAsset() }
        // The channel's data lists subtitles in Finnish and Swedish; the choice shows after "none".
        waitUntil(stepMs = 250) { playingUrl() != null && button()?.visibility == View.VISIBLE }
        button()!!.performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(3, list.adapter.count)
        list.performItemClick(null, 2, 2L)
        waitUntil { service.player?.playingAsset?.subtitleIndex == 1 }
    }

    @Test
    fun theProtectedChannelShowsTheDrmErrorOfTheRefusedLicence() {
        logIn()
        val video = openChannel(channels().first { it.title == "Music Box" })
        val message = { video.requireViewById<android.widget.TextView>(fi.lanrovia.hbx.api.client.R.id.channel_message) }
        // The player asks the channel's licence server first; it refuses, and the stream is never played.
        waitUntil { playingUrl() == null && message().visibility == View.VISIBLE && "[DRM] licence request refused" in message().text }
    }

    @Test
    fun pausingLiveTvOpensTheProgrammesRecordingAndGoLivePlaysTheChannelAgain() {
        logIn()
        val controller = openChannel(channels().first()).playbackController!!
        waitUntil { playingUrl()?.contains("/live/") == true }
        val live = liveSessions().last()
        val programme = server.catalog.programmeAt(server.catalog.channels.first(), System.currentTimeMillis())!!
        // Pausing live TV pauses the programme on air, which the channel's guide data gives.
        waitUntil { controller.sessionViewModel.currentProgramStateFlow.value != null }
        controller.compactControls!!.timeShiftButton!!.performClick()
        // The recording's session replaces the live one once a position sample (each second) maps the paused point.
        val recording = { server.state.sessions.lastOrNull { it.user == "demo" && it.mediaKind == "recording" } }
        waitUntil(stepMs = 500) {
            recording()?.let { playingUrl(paused = true) == streamOf(it) } == true
        }
        assertTrue(live.state == "expired" && recording()!!.mediaHref.endsWith("/rc-${programme.recordingId}"))
        controller.controls!!.timeShiftButton!!.performClick()
        // Going live ends the recording's session and opens a new live one on the server.
        waitUntil { recording()!!.state == "expired" && liveSessions().last().let { it !== live && it.state == "active" } }
        // Leaving the screen cancels the live start still on its way, which would bind in a later test.
        video!!.pause().stop().destroy()
    }

    private fun streamOf(session: PlaySession) =
        "${server.baseUrl}/hbx/streams/${session.mediaKind}/${session.mediaHref.substringAfterLast('/')}.m3u8?session=ss-${session.id}"

    @Test
    fun radioPlaysItsStreamAndStops() {
        logIn()
        val repository = GlobalContext.get().get<ChannelMediaRepository>()
        repository.bootstrapEPGData()
        // The radio screen's host: any activity owns the delegate's lifecycle.
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var radio: ChannelMedia? = null
        owner.lifecycleScope.launch { radio = repository.radioChannelMediaStateFlow.first { it.isNotEmpty() }.first() }
        waitUntil { radio != null }
        val delegate = RadioPlaybackDelegate(owner, owner, DefaultRadioChannelAccessDelegate(owner))
        delegate.openMedia(radio!!)
        waitUntil { playingUrl() == radio!!.playbackLink!!.href && delegate.isPlaying() }
        delegate.stop()
        // Stopping lets go of the player service: nothing stays bound for later tests.
        waitUntil { !delegate.isPlaying() && service.player == null && shadowOf(app).boundServiceConnections.isEmpty() }
    }
}

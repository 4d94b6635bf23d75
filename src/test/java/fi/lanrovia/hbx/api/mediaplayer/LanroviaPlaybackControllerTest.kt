package fi.lanrovia.hbx.api.mediaplayer

import android.content.ComponentName
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import stubs.hbx.PlaySession
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

@RunWith(RobolectricTestRunner::class)
class LanroviaPlaybackControllerTest : HbxAppTest() {
    private lateinit var service: MediaPlayerService

    /** The host's part: the player service is created and its binder handed to bindService. */
    @Before
    fun hostPlayerService() {
        java.io.File(app.packageManager.getPackageInfo(app.packageName, 0).applicationInfo!!.dataDir, "lib").mkdirs() // a device's library folder
        service = Robolectric.buildService(MediaPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService::class.java), service.onBind(Intent()))
    }

    /** The URL the stand-in player plays, after the host delivers the started service's intents. */
    private fun playingUrl(): String? {
        generateSequence { shadowOf(app).nextStartedService }.forEach { service.onStartCommand(it, 0, 1) }
        val player = service.player?.takeIf { service.isPlaying() } ?: return null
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
        return Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
    }

    @Test
    fun openingAChannelCreatesASessionAndPlaysItsPlaybackUrl() {
        logIn()
        val before = liveSessions().size
        openChannel(channels().first())
        waitUntil { liveSessions().size > before && playingUrl() != null }
        assertTrue(playingUrl()!!.endsWith("?session=ss-${liveSessions().last().id}"))
    }

}

/*
 * Drives the app's Firebase messaging service directly through Robolectric after logging in,
 * feeding it the intents Firebase would deliver. Each test then polls for the effect: a started
 * VideoActivity for the right channel, one posted notification, or the new token stored on a
 * device of user demo on the test server.
 */
package fi.lanrovia.hbx.api.fcm

import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LanroviaFirebaseMessagingServiceTest : HbxAppTest() {

    /** Firebase hands a message or a new token to the app's service as an intent. */
    private fun deliver(intent: Intent) {
        // create() sets the service up, and startCommand then hands it the intent with flags 0 and
        // start id 1.
        Robolectric.buildService(LanroviaFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aPlayMediaMessageStartsPlaybackOfItsHref() {
        logIn()
        val repository = GlobalContext.get().get<ChannelMediaRepository>()
        repository.bootstrapEPGData()
        // Index 1 picks the second channel, so the list needs more than one entry before it is
        // read.
        waitUntil { repository.channelMediaList.size > 1 }
        val channel = repository.channelMediaList[1]
        deliver(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "hbx")
            .putExtra("data", """{"action":"play-media","content":"${channel.resourceHref}"}"""))
        waitUntil {
            shadowOf(app).peekNextStartedActivity()?.let {
                it.component?.className == VideoActivity::class.java.name && it.getStringExtra("stream_id") == channel.channelId
            } == true
        }
    }

    @Test
    fun aNotificationWithATitleAndNoTextIsShown() {
        logIn()
        // Only a title key is sent, with no body, and exactly one notification must appear.
        deliver(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "hbx").putExtra("gcm.n.title", "New episodes"))
        waitUntil { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size == 1 }
    }

    @Test
    fun aNewTokenReachesTheServersDevice() {
        logIn()
        // A random token means a match on the server can only come from this delivery.
        val token = "fcm-" + UUID.randomUUID()
        deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, token))
        waitUntil {
            // The token sits under "fcm" in notificationTokens as a map with a "token" key. The
            // safe casts turn any other shape into no match instead of an exception.
            server.state.devices.any { it.owner == "demo" && (it.notificationTokens["fcm"] as? Map<*, *>)?.get("token") == token }
        }
    }
}

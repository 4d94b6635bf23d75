/*
 * Handles Firebase Cloud Messaging callbacks: each new token is stored and uploaded through
 * HBXAuthFunctions, and incoming messages either start playback or post a system notification. A
 * message whose data map holds a "data" JSON string is parsed with Jackson, and an "action" of
 * "play-media" with a "content" value is passed to the PlaybackStarterDelegate created in
 * onCreate. A message with a notification payload posts a notification that opens MainActivity. As
 * the callback target for HAL content tasks, a finished get-device task makes it upload the stored
 * token in a follow-up task.
 */
package fi.lanrovia.hbx.api.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat

import co.touchlab.kermit.Logger

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.MainActivity
import fi.lanrovia.hbx.api.hal.loader.HalResponse
import fi.lanrovia.hbx.api.hal.tasks.AsyncHALContentTaskBase
import fi.lanrovia.hbx.api.hal.tasks.ReadableRepresentationAdapter
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

import java.io.IOException
import java.util.TreeMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.xrtv.fcm.data.NotificationToken
import tv.lanrovia.hyper.api.model.common.toJsonElement

class LanroviaFirebaseMessagingService : FirebaseMessagingService(), AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks {
  companion object {
    val TAG: String = LanroviaFirebaseMessagingService::class.java.name
    const val channelName = "Service message!"
    /**
     * A single Jackson mapper, shared by all instances, parses the nested JSON string in the
     * "data" field.
     */
    private val objectMapper = ObjectMapper()
  }

  /**
   * Holds the last token passed to onNewToken in this instance; while it is null, the get-device
   * callback uploads nothing.
   */
  private var fcmToken: String? = null

  private lateinit var mPlaybackStarterDelegate: PlaybackStarterDelegate

  override fun onCreate() {
    super.onCreate()
    mPlaybackStarterDelegate = PlaybackStarterDelegate(applicationContext)
  }

  override fun onPreExecuteAsyncHALContentTask(taskID: Int) {}

  override fun onAsyncHALContentTaskDone(taskID: Int, result: ReadableRepresentationAdapter?, response: HalResponse<ReadableRepresentation?>): Boolean {
    // A response with no body yields false; every other path, including an unmatched taskID,
    // yields true.
    val rep = response.body ?: return false

    when (taskID) {
      R.id.async_task_get_device -> {
        val notificationToken = getString(tv.lanrovia.hbx.sdk.R.string.xrtv_notification_token)
        val notificationLink = rep.getLinkByRel(notificationToken)
        // Nothing is uploaded without a notification-token link or a known token.
        notificationLink ?: return true
        val currentFCMToken = fcmToken ?: return true

        // runBlocking keeps the pool thread waiting until the suspend upload finishes, then
        // doInBackground returns null.
        val task = object : AsyncHALContentTaskBase<String>(this as AsyncHALContentTaskBase.AsyncHALContentTaskBaseCallbacks, R.id.async_task_put_device_token) {
          @Deprecated("Deprecated in Java")
          override fun doInBackground(vararg params: String?): Void? = runBlocking {
            // The device's notification-token link gets the token (PUT), as in onNewToken.
            HBXAuthFunctions.getDeviceAndUpdateToken(NotificationToken.FCMNotificationToken(currentFCMToken))
            null
          }
        }

        // The TreeMap keeps its keys sorted; here its single entry encodes to a JSON object with
        // one "token" key. If encoding yields null, no task is started.
        val data = TreeMap<String, String>()
        data["token"] = currentFCMToken
        val dataString = data.toJsonElement().encodeToString() ?: return true

        task.executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR,
          *arrayOf(notificationLink.href, dataString),
        )
      }
    }

    return true
  }

  override val callbackContext: Context
    get() = applicationContext

  override fun registerOnFinishedListener(asyncTask: AsyncHALContentTaskBase<*>) {

  }

  override fun onAsyncHALContentTaskCanceled(taskID: Int) {

  }

  override fun onNewToken(token: String) {
    super.onNewToken(token)

    // The token is kept in this instance's field and uploaded to the device's notification-token
    // link.
    fcmToken = token

    // GlobalScope ties the upload to no lifecycle, so it can outlive the service; its result is
    // only logged.
    GlobalScope.launch {
      val state = HBXAuthFunctions.getDeviceAndUpdateToken(NotificationToken.FCMNotificationToken(token))
      Log.d(TAG, "Notification token upload: $state")
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    val from = remoteMessage.from!!
    if (remoteMessage.data.isNotEmpty() && remoteMessage.data.containsKey("data")) {
      try {
        val data: Map<*, *> = objectMapper.readValue(remoteMessage.data["data"], Map::class.java)
        // Keep only String-to-String entries
        val typedData = if (data.any { (key, value) -> key !is String || value !is String }) {
          Logger.v("asMapOfType", null) { "Type check failed, filtering map content" }
          data.filter { (key, value) -> key is String && value is String }
        } else {
          data
        }
        @Suppress("UNCHECKED_CAST")
        val stringData = typedData as Map<String, String>
        stringData.let {
          it["action"]?.let { action ->
            it["content"]?.let { content ->
              if (action == "play-media") {
                // runBlocking makes onMessageReceived wait until startPlayback returns.
                runBlocking {
                  mPlaybackStarterDelegate.startPlayback(content)
                }
              }
            }
          }
        }
      } catch (e: IOException) {
        // Malformed JSON in "data" is logged and skipped; the notification handling below still
        // runs.
        Log.w(TAG, "Failed to read data", e)
      }
    }
    if (remoteMessage.notification != null) {
      val text = remoteMessage.notification!!.body
      val channelId = "fi.lanrovia.hbx.api.client.divitel.solcon"
      // Android treats re-creating an existing channel ID as an update of its name and description
      // only, so this can run for every notification.
      val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
      channel.lightColor = Color.BLUE
      channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
      val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
      manager.createNotificationChannel(channel)
      val intent = Intent(this, MainActivity::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      // FLAG_ONE_SHOT lets the intent be sent once; FLAG_IMMUTABLE stops the receiver from
      // altering it.
      val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
      val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
      val notificationBuilder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.icon_device)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(text)
        .setAutoCancel(true)
        .setSound(notificationSound)
        .setContentIntent(pendingIntent)
      val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
      // With a fixed id of 0, each new notification replaces the previous one rather than
      // stacking.
      val id = 0
      notificationManager.notify(id, notificationBuilder.build())
    }
  }
}

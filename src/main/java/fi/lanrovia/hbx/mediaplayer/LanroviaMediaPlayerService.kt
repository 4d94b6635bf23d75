/*
 * Plays a radio stream as a foreground service. An ACTION_PLAY_RADIO start command creates or
 * resets the player, takes the Wi-Fi lock, posts an ongoing notification and opens the intent's
 * data URI; the player's prepared callback then starts audio. Teardown always goes through
 * destroyMediaPlayer, which is reached from the ACTION_DELETE receiver, player errors, a null
 * start intent, stopPlayback and onDestroy. Bound clients reach the service instance through
 * MediaBinder and may register a Messenger that receives copies of forwarded messages.
 */
package fi.lanrovia.hbx.mediaplayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log

import androidx.core.app.NotificationCompat

/**
 * Foreground service that plays a radio stream through its own InternalAudioPlayer.
 * Playback is started with the ACTION_PLAY_RADIO intent and stopped with the ACTION_DELETE broadcast.
 */
class LanroviaMediaPlayerService : Service(), AudioManager.OnAudioFocusChangeListener,
        LanroviaMediaPlayer.OnErrorListener, LanroviaMediaPlayer.OnPreparedListener
{
    // Application context captured in onCreate; it is used for player setup and for building the
    // notification.
    private lateinit var mContext: Context
    // Client messenger; while it is null, forwardMessage drops every message.
    private var messenger: Messenger? = null
    // Not reference-counted, so one release frees it however many times play acquired it.
    private var wifiLock: WifiManager.WifiLock? = null

    private val binder = MediaBinder()

    // Null while idle; destroyMediaPlayer clears it, so the next play request builds a fresh
    // player.
    private var mediaPlayer: InternalAudioPlayer? = null          /* Provided to the Service */

    // Kept so onDestroy can unregister the same receiver instance.
    private var stopReceiver: BroadcastReceiver? = null
    // Each step checks for a held lock or a live player first, so calling this when nothing plays
    // only repeats stopForeground.
    private fun destroyMediaPlayer() {
        if (wifiLock != null && wifiLock!!.isHeld) {
            wifiLock!!.release()
        }

        stopForeground(true)

        if (mediaPlayer != null) {
            mediaPlayer!!.release(true)
            mediaPlayer = null
        }
        
        stopForeground(true)
    }

    // A fresh copy is sent so the caller keeps its own Message object; a RemoteException from a
    // departed client is logged and swallowed.
    fun forwardMessage(msg: Message?) {
        if (messenger == null) return

        try {
            val clone = Message()
            clone.copyFrom(msg)
            messenger!!.send(clone)
        } catch (e: RemoteException) {
            Log.w("client.MediaService", "Exception sending message", e)
        }
    }

    // Reports false when no player exists.
    val isPlaying: Boolean
        get() = if (mediaPlayer != null) mediaPlayer!!.isPlaying() else false

    override fun onAudioFocusChange(focusChange: Int) {

    }

    // Every bind gets the same MediaBinder, which hands out this service instance.
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        mContext = applicationContext
        val wm = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "lanrovia_radio_lock")
        wifiLock?.setReferenceCounted(false)

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_DELETE)
        stopReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                destroyMediaPlayer()
            }
        }

        // On API 33 and later the receiver is not exported, so only broadcasts from this app
        // arrive; the notification intents set the package name to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(stopReceiver, intentFilter)
        }

    }

    // The player is released before the receiver goes away.
    override fun onDestroy() {
        destroyMediaPlayer()
        unregisterReceiver(stopReceiver)
        super.onDestroy()
    }

    // Returning true tells the player the error was handled; the player is then gone, so the next
    // play request recreates it.
    override fun onError(what: Int, extra: Int): Boolean {
        Log.e("client.MediaService", "An error has occurred: $what, $extra")

        destroyMediaPlayer()
        return true
    }

    override fun onPrepared() {
        mediaPlayer!!.start()
    }

    // A null intent carries no stream URI, so playback is torn down; actions other than
    // ACTION_PLAY_RADIO are ignored.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            destroyMediaPlayer()
        } else {
            val action = intent.action
            if (ACTION_PLAY_RADIO == action) {
                val uri = intent.data
                wifiLock?.acquire()

                // The first play registers this service as both the error and the prepared
                // listener; a later play reuses the player after stopping it.
                if (mediaPlayer == null) {
                    mediaPlayer = InternalAudioPlayer()
                    mediaPlayer!!.initMediaPlayer(mContext)
                    mediaPlayer!!.setOnHBErrorListener(this)
                    mediaPlayer!!.setOnHBPreparedListener(this)
                } else {
                    mediaPlayer!!.stopPlayback()
                }
                wifiLock!!.acquire()

                val notificationChannel = "fi.lanrovia.hbx.mediaplayer"
                val channel = NotificationChannel(notificationChannel, "Radio service",
                        NotificationManager.IMPORTANCE_NONE)
                channel.lightColor = Color.BLUE
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)

                val builder = NotificationCompat.Builder(mContext, notificationChannel)
                builder.setTicker("Playing ")
                        .setSmallIcon(R.drawable.selector_btn_play).setOngoing(true)
                builder.setContentTitle(mContext.resources
                        .getString(R.string.app_name)).setContentText("Playing: Radio")
                // Tapping or dismissing the notification both broadcast ACTION_DELETE, which stops
                // playback.
                builder.setContentIntent(PendingIntent
                        .getBroadcast(mContext, 0, Intent(ACTION_DELETE).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE))
                builder.setDeleteIntent(PendingIntent
                        .getBroadcast(mContext, 0, Intent(ACTION_DELETE).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE))

                // Make this a foreground service so it doesn't get killed in the background
                val notification = builder.build()
                notification.flags = notification.flags or
                        Notification.FLAG_ONGOING_EVENT or
                        Notification.FLAG_ONLY_ALERT_ONCE or
                        Notification.FLAG_AUTO_CANCEL
                startForeground(3, notification)

                // A play intent without data throws here, after the notification has already been
                // posted.
                mediaPlayer?.setVideoURI(uri!!)
                // Prepares the stream; onPrepared starts it.
                startPlayback()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun setErrorMessage(error: String?) {

    }

    /**
     * This function will register the passed messenger of the UI Activity.
     * @param uiMessenger   UI Activity's messenger instance.
     */
    fun setMessenger(uiMessenger: Messenger?) {
        messenger = uiMessenger
    }


    // Does nothing when no player exists.
    fun startPlayback() {
        mediaPlayer?.openVideo()
    }
    // Releases the player entirely rather than pausing, so resuming needs a new ACTION_PLAY_RADIO
    // start command.
    fun stopPlayback() {
        destroyMediaPlayer()
    }


    // The getter returns the outer service, so a bound client calls its methods directly.
    inner class MediaBinder : Binder() {
        val service: LanroviaMediaPlayerService
            get() = this@LanroviaMediaPlayerService
    }

    companion object {
        const val ACTION_DELETE = "fi.lanrovia.hbx.action.STOP_RADIO_INTENT"
        const val ACTION_PLAY_RADIO = "fi.lanrovia.hbx.action.PLAY_RADIO"

        const val NOTIFICATION_ID = 1
    }
}

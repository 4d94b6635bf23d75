/*
 * Adapts a bound Android media service to the LanroviaMediaPlayerBase player interface, so callers
 * use start, pause, seek and volume calls while the player itself runs in the service. Setting a
 * URI or starting while unbound starts and binds the service. serviceConnection then stores the
 * service and gives it a Messenger for eventHandler. For video it also makes the SurfaceView
 * visible, so surfaceCallback can attach the surface and resume playback. The service sends events
 * back as numbered messages, which eventHandler maps onto the listener callbacks; isBound gates
 * most calls, and a seek or volume set while unbound is kept locally.
 */
package fi.lanrovia.hbx.mediaplayer

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import java.util.regex.Pattern

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@SuppressLint("LogNotTimber")
class TelviNexServiceMediaPlayer : LanroviaMediaPlayerBase, AudioManager.OnAudioFocusChangeListener {

    /**
     * True from onServiceConnected until releaseService or onServiceDisconnected; most calls reach
     * mediaService only while this is set.
     */
    private var isBound = false
    /**
     * Set when a new URI is handed to the service and cleared by message 17 or 30, so
     * surfaceCreated does not resume playback while preparation is still running.
     */
    private var isPreparing = false

    private var mediaService: TelviNexMediaPlayerService? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var surfaceView: SurfaceView? = null

    /**
     * Cached so getVolume has a value while unbound; setVolume updates it even when no service is
     * bound.
     */
    private var volume: Float
    private var videoUri: Uri? = null
    private var playbackHeaders: PlaybackHeaders? = null

    private val context: Context
    /**
     * Pending seek in milliseconds, -1 when none; stored while unbound, applied by surfaceCreated
     * or openVideo, and returned by getCurrentPosition while unbound.
     */
    private var seekPosition = -1L
    private var audioOnly = false

    constructor(activity: AppCompatActivity) : super() {
        volume = 1.0f
        context = activity
    }

    constructor(activity: Context, isAudioOnly: Boolean) : super() {
        volume = 1.0f
        audioOnly = isAudioOnly
        context = activity
    }

    constructor(context: Context, surfaceView: SurfaceView?) : super() {
        volume = 1.0f
        this.context = context
        this.surfaceView = surfaceView
    }

    /**
     * Any focus change, whatever its kind, releases the service through suspend.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        suspend()
    }

    /**
     * Looper.myLooper() is null on a thread without a looper, so the player must be constructed on
     * a looper thread or the !! throws; messages are then handled on that thread.
     */
    private val eventHandler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 30 is the error path: it ends preparation and unbinds before reporting,
                // so the error listener sees an already released player.
                30 -> {
                    isPreparing = false
                    releaseService()
                    var what = LanroviaMediaPlayer.MEDIA_ERROR_UNKNOWN
                    var extra = 0
                    val b = msg.data
                    // Without a reason the error is reported as MEDIA_ERROR_UNKNOWN with extra 0.
                    if (b.containsKey("reason")) {
                        val errorString: String?
                        try {
                            errorString = b.getString("reason")
                            mOnErrorListener.setErrorMessage(errorString)

                            // Error codes are expected at the end of the reason text: "...]<what> <extra>"
                            val m = Pattern.compile("^.*\\](\\d+) (\\d+)").matcher(errorString)
                            // For a reason such as "load failed]12 34" the greedy prefix runs to
                            // the last bracket followed by two numbers, giving what 12 and extra
                            // 34; if nothing matches the defaults stay.
                            if (m.find()) {
                                what = m.group(1)?.toInt() ?: -1
                                extra = m.group(2)?.toInt() ?: -1
                            }
                        } catch (ex: IndexOutOfBoundsException) {
                            mOnErrorListener.setErrorMessage(b.getString("reason"))
                        } catch (ex: NullPointerException) {
                            mOnErrorListener.setErrorMessage(b.getString("reason"))
                        } catch (ex: IllegalStateException) {
                            mOnErrorListener.setErrorMessage(b.getString("reason"))
                        }
                    }
                    mOnErrorListener.onError(what, extra)
                }
                5                             -> mOnCompletionListener.onCompletion()
                18                            -> mOnSeekCompleteListener.onSeekComplete()
                // These three codes all become a metadata update, with the original code passed as
                // extra.
                4, 19, 20                     -> mOnInfoListener.onInfo(LanroviaMediaPlayer.MEDIA_INFO_METADATA_UPDATE, msg.what)
                3                             -> mOnInfoListener.onInfo(LanroviaMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
                // Message 15 derives a percentage from the playback position: position 30000 of
                // duration 120000 gives 25. It is skipped when the duration is 0 or -1 (unbound),
                // which also avoids dividing by zero.
                15                            -> {
                    if (getDuration() > 0) {
                        val percent = (getCurrentPosition() * 100.0 / getDuration()).toInt()
                        mOnBufferingUpdateListener.onBufferingUpdate(percent)
                    }
                }
                16                            -> mOnBufferingUpdateListener.onBufferingUpdate(100)
                44                            -> {
                    mOnErrorListener.setErrorMessage(msg.data.getString("reason"))
                    mOnErrorListener.onError(LanroviaMediaPlayer.MEDIA_ERROR_IO, 0)
                }
                // Message 501 is forwarded with 501 itself as the error code.
                501                           -> {
                    mOnErrorListener.setErrorMessage(msg.data.getString("reason"))
                    mOnErrorListener.onError(501, 0)
                }
                17                            -> {
                    isPreparing = false
                    mOnPreparedListener.onPrepared()
                }

                // Size is always reported as a fixed 16 by 9, not the real dimensions.
                25                            -> mOnVideoSizeChangedListener.onVideoSizeChanged(16, 9)
                // Messages 1 and 2 are accepted and ignored, so they are not logged as unexpected.
                1, 2                          -> Unit
                else                          -> Log.w(TAG, "Unexpected message received: " + msg.what)
            }
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        // Tells the service a surface change has settled; scaleVideoView sends the same signal.
        override fun surfaceChanged(surfaceholder: SurfaceHolder, format: Int, w: Int, h: Int) {
            Log.d(TAG, "surfaceChanged called")
            if (isBound) {
                mediaService?.setSurfaceChangeFinished()
            }
        }

        // Reached after onServiceConnected makes the view visible. The surface is handed over
        // first, and a pending seek is applied before resuming unless a new source is still
        // preparing.
        override fun surfaceCreated(surfaceholder: SurfaceHolder) {
            Log.d(TAG, "surfaceCreated called")
            if (isBound) {
                mediaService?.setSurfaceView(surfaceView)
                if (!isPreparing) {
                    if (seekPosition > 0) {    // Initial seek will be handled here
                        mediaService?.seek(seekPosition)
                        seekPosition = -1L
                    }
                    mediaService?.resumePlayback()
                }
            }
        }

        // Drops any pending seek and suspends the player on this holder while keeping the binding.
        override fun surfaceDestroyed(surfaceholder: SurfaceHolder) {
            Log.d(TAG, "surfaceDestroyed called")
            seekPosition = -1L
            if (isBound) {
                mediaService?.suspendPlayer(surfaceholder, false)
            }
        }
    }

    /**
     * Nothing to set up here; the player is created inside the service once it is bound.
     */
    override fun initMediaPlayer(context: Context) {}

    /**
     * Registers surfaceCallback on the current view's holder; does nothing when no SurfaceView was
     * given, as with the audio-only constructor.
     */
    override fun setupSurfaceView() {
        surfaceHolder = surfaceView?.holder
        surfaceHolder?.let {
            it.setSizeFromLayout()
            it.addCallback(surfaceCallback)
            it.setFormat(PixelFormat.RGBA_8888)
        }
    }

    override fun setVideoURI(uri: Uri) {
        setVideoURI(uri, null)
    }

    /**
     * While bound, the URI replaces current playback at once. Otherwise only the headers are
     * stored here and binding starts, with the URI sent in the start intent.
     */
    override fun setVideoURI(uri: Uri, headers: PlaybackHeaders?) {
        if (isBound) {
            videoUri = uri
            playbackHeaders = headers
            mediaService?.stopVideo()
            isPreparing = true
            if (audioOnly) {
                mediaService?.playAudio(uri.toString())
            } else {
                mediaService?.playVideo(uri.toString(), headers ?: PlaybackHeaders(emptyList()))
            }
        } else {
            playbackHeaders = headers
            bindPlayerService(uri)
        }
    }

    /**
     * Uses the given URI, else the last stored one, and returns without binding if both are null.
     * The URI travels as the intent data and the headers as a JSON string extra.
     */
    private fun bindPlayerService(uri: Uri?) {
        if (uri == null && videoUri == null) {
            return
        }
        if (!isBound) {
            val service = Intent(context, MediaPlayerService::class.java).apply {
                putExtra("headers", Companion.json.encodeToString(playbackHeaders))
                uri?.let {
                    data = it
                    videoUri = uri
                } ?: videoUri?.let {
                    data = it
                }
                setupSurfaceView()
            }
            service.action = TelviNexMediaPlayerService.ACTION_PLAY
            // Starting the service before binding keeps it running apart from this binding, as
            // Android started services do; BIND_AUTO_CREATE creates it if needed.
            context.startService(service)
            context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun toggleDebug(): String? {
        return if (!isBound) "Enable debug" else mediaService?.toggleDebug()
    }

    /**
     * Unbound, this only starts binding with the stored URI. Bound, audio-only mode initialises
     * the audio player, while video mode applies a pending seek.
     */
    override fun openVideo() {
        if (!isBound) {
            if (videoUri != null) {
                bindPlayerService(videoUri!!)
            }
            return
        }

        if (audioOnly) {
            mediaService?.initAudioPlayer()
        } else {
            if (seekPosition > 0) {
                mediaService?.seek(seekPosition)
                seekPosition = -1L
            }
        }
    }

    override fun scaleVideoView() {
        mediaService?.let {
            it.setSurfaceChangeFinished()
        }
    }

    override fun start() {
        // If there is no service or its player is not initialised, the binding is torn down and
        // rebuilt from the stored URI; nothing happens without a stored URI.
        if (mediaService == null || mediaService?.isPlayerInitialized() == false) {
            if (videoUri != null) {
                releaseService()
                bindPlayerService(videoUri)
            }
        } else {
            mediaService?.startPlayback()
        }
    }

    override fun pause() {
        if (isBound) {
            mediaService?.pausePlayback()
        }
    }

    /**
     * Rebinds with the stored URI; bindPlayerService returns early when none is stored.
     */
    override fun resume() {
        if (!isBound) {
            bindPlayerService(null)
            setupSurfaceView()
        }
    }

    override fun suspend() {
        if (isBound) {
            releaseService()
        }
    }

    override fun stopPlayback() {
        releaseService()
    }

    override fun enableSubtitle(isChecked: Boolean) {
        mediaService?.enableSubtitle(isChecked)
    }

    /**
     * Unbound, the seek is deferred; bound, it is skipped when playback is already at that
     * position.
     */
    override fun seekTo(msec: Int) {
        if (!isBound) {
            seekPosition = msec.toLong()
        } else if (mediaService?.getPosition() != msec.toLong()) {
            mediaService?.seek(msec.toLong())
        }
    }

    override fun getDuration(): Int = if (isBound) mediaService?.getDuration()?.toInt() ?: -1 else -1

    /**
     * Unbound, this returns the pending seek or -1, so a seek made before binding reads back at
     * once.
     */
    override fun getCurrentPosition(): Int = if (!isBound) seekPosition.toInt() else mediaService?.getPosition()?.toInt() ?: -1

    override fun getSelectedTrack(type: Int): Int  = 0

    override fun getTracksInfo(type: Int): List<LanroviaTrackInfo> {
        Log.w(TAG, "getTracksInfo not implemented")
        return listOf()
    }

    override fun getTrackInfo(index: Int): LanroviaTrackInfo? {
        Log.w(TAG, "getTrackInfo not implemented")
        return null
    }

    override fun getTrackCount(type: Int): Int = 0

    /**
     * False while unbound or for live streams; a null service also gives false, because null ==
     * false is false.
     */
    override fun canSeekBackward(): Boolean = isBound && mediaService?.isLiveStreaming() == false

    override fun canSeekForward(): Boolean = isBound && mediaService?.isLiveStreaming() == false

    /**
     * Unlike the seek checks, this does not test isBound.
     */
    override fun isLive(): Boolean = mediaService?.isLiveStreaming() ?: false

    override fun isPlaying(): Boolean = isBound && mediaService?.isPlaying() == true

    override fun getVolume(): Float {
        return if (isBound) mediaService?.getVolume() ?: volume else volume
    }

    override fun setVolume(value: Float) {
        if (isBound) {
            mediaService?.setVolume(value)
        }
        volume = value
    }

    /**
     * cleartargetstate is not used; only a bound player is released.
     */
    override fun release(cleartargetstate: Boolean) {
        if (isBound) {
            releaseService()
        }
    }

    /**
     * Only removes the surface callback; the binding itself is left to stopPlayback, suspend or
     * release.
     */
    override fun destroy() {
        surfaceHolder?.removeCallback(surfaceCallback)
    }

    /**
     * isBound is cleared first, so a second call does nothing. The player is stopped and
     * uninitialised before unbinding. In video mode the surface callback is removed and the view
     * hidden, so the next bind must register the callback again and show the view.
     */
    private fun releaseService() {
        if (isBound) {
            isBound = false
            mediaService?.stopVideo()
            mediaService?.uninitPlayer()
            if (!audioOnly) {
                surfaceHolder?.let {
                    it.setSizeFromLayout()
                    it.removeCallback(surfaceCallback)
                }
                surfaceView?.visibility = View.GONE
            }
            context.unbindService(serviceConnection)
        }
    }

    override fun buildTrackName(type: Int, index: Int): String? = null

    override fun getSubtitleCapability(): SubtitleCapability? {
        return if (isBound) mediaService?.getSubtitleCapability() else null
    }

    override fun getAudioTrackCapability(): AudioTrackCapability? {
        return if (isBound) mediaService?.getAudioTrackCapability() else null
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // The binder is cast to MediaPlayerService.VideoBinder, so the service must return that
        // binder type; events then flow back through a Messenger wrapping eventHandler.
        override fun onServiceConnected(className: ComponentName?, service: IBinder) {
            isBound = true
            val binder = service as MediaPlayerService.VideoBinder
            mediaService = binder.getService()
            mediaService?.setMessenger(Messenger(eventHandler))

            // Audio-only needs no surface and opens at once. Video waits for the surface, which is
            // created after the view turns visible and then triggers surfaceCreated.
            if (audioOnly) {
                openVideo()
            } else if (surfaceView?.visibility != View.VISIBLE) {
                if (surfaceView?.visibility == View.INVISIBLE) {
                    Log.d(TAG, "Media surface view status INVISIBLE")
                }
                Log.d(TAG, "onServiceConnected; set surface visible")
                surfaceView?.visibility = View.VISIBLE
            }
        }

        // Runs when the connection is lost without unbinding. It cleans up the old service,
        // detaches the messenger and cancels all of the application's notifications.
        override fun onServiceDisconnected(arg0: ComponentName?) {
            isBound = false
            mediaService?.let {
                it.stopVideo()
                it.uninitPlayer()
                it.setMessenger(null)
                val nm: NotificationManager = it.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.cancelAll()
            }
        }
    }

    /**
     * Only stores the view; it gets the surface callback when setupSurfaceView next runs, as it
     * does on binding.
     */
    fun setSurfaceView(newSurface: SurfaceView?) {
        surfaceView = newSurface
    }

    companion object {
        private const val TAG: String = "TelviNexServiceMediaPlayer"
        /**
         * Default Json instance used to encode the playback headers into the service intent.
         */
        val json = Json
    }
}

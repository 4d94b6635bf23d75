/*
 * Hosts an OSMP player inside an Android service and relays its callbacks to the bound client as
 * Messages. An ACTION_PLAY intent carries the stream URI and JSON-encoded PlaybackHeaders.
 * onStartCommand opens that stream at once, while onBind only records it until the client calls
 * playVideo or initAudioPlayer. initPlayer creates the player lazily. playVideo applies the
 * licence URL and language preferences and opens the stream, and the open-finished callback starts
 * it. On destroy, stopVideo closes the stream before uninitPlayer releases the player.
 */
package fi.lanrovia.hbx.mediaplayer

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.mediaplayer.VoAudioCapability
import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerAssetHelper
import com.telvinex.AppPlayerCommonFeatures.APPCommonPlayerControlHelper
import com.telvinex.OSMPPlayer.VOCommonPlayer
import com.telvinex.OSMPPlayer.VOCommonPlayerListener
import com.telvinex.OSMPPlayer.VOOSMPType
import kotlinx.serialization.json.Json

/**
 * Runs the OSMP player for TelviNexServiceMediaPlayer. Player events go to the client's Messenger
 * as the message codes TelviNexServiceMediaPlayer reads (17 prepared, 3 rendering, 5 completion,
 * 18 seek done, 16 buffered, 30 error with a "reason", 501 DRM relogin).
 */
open class TelviNexMediaPlayerService : Service(), VOCommonPlayerListener {

    /**
     * Null until initPlayer runs and again after uninitPlayer; every control method null-checks
     * it, so calls without a player do nothing and the getters return -1, false or 1.0f.
     */
    var player: VOCommonPlayer? = null
    var assetHelper: APPCommonPlayerAssetHelper? = null
    var subtitlesEnabled = false
    var isStalled = false
    var resumeAfterEngineSwitch = false

    /** The player reports its state through getPlayerState (read as playerState). */
    val playerStatus: VOCommonPlayer?
        get() = player

    private var messenger: Messenger? = null
    private var streamUri: String? = null
    /**
     * Starts as an empty list so resumePlayback can call playVideo even when no intent supplied
     * headers.
     */
    private var headers: PlaybackHeaders = PlaybackHeaders(emptyList())
    private var surfaceView: SurfaceView? = null
    private var debug = false

    /** Messages posted here go to the bound client's Messenger. */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Messages posted before setMessenger, or after it is set to null, are dropped rather
            // than queued.
            val target = messenger ?: return
            try {
                // A fresh copy is sent because the message being dispatched is still owned by this
                // handler's looper and cannot be sent again from inside handleMessage.
                target.send(Message.obtain().also { it.copyFrom(msg) })
            } catch (e: RemoteException) {
                Log.w(TAG, "Unable to deliver message ${msg.what}", e)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent keeps the previously read URI and headers.
        intent?.let { readPlayIntent(it) }
        // The stream is opened straight from the play intent; the surface only shows it.
        streamUri?.let { if (!isPlayerInitialized()) playVideo(it, headers) }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        readPlayIntent(intent)
        // This base returns no binder; MediaPlayerService overrides onBind to return its
        // VideoBinder after this reading step.
        return null
    }

    private fun readPlayIntent(intent: Intent) {
        // Intents with any other action leave the stored URI and headers untouched.
        if (intent.action != ACTION_PLAY) return
        intent.dataString?.let { streamUri = it }
        intent.getStringExtra("headers")?.let {
            // Malformed JSON, or a JSON null, falls back to empty headers instead of throwing;
            // only the DRM and language settings are lost.
            headers = runCatching { Json.decodeFromString<PlaybackHeaders?>(it) }.getOrNull() ?: PlaybackHeaders(emptyList())
        }
    }

    override fun onDestroy() {
        stopVideo()
        uninitPlayer()
        super.onDestroy()
    }

    fun setMessenger(uiMessenger: Messenger?) {
        messenger = uiMessenger
    }

    fun isPlayerInitialized(): Boolean = player != null

    private fun initPlayer(): VOCommonPlayer {
        // Reuses the existing player, so repeated playVideo calls share one instance and one event
        // listener.
        player?.let { return it }
        val p = APPCommonPlayerControlHelper.createPlayer(this, VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER)
        p.setOnEventListener(this)
        assetHelper = APPCommonPlayerAssetHelper().also { it.setPlayer(p) }
        player = p
        return p
    }

    /** Opens the stream with its DRM licence URL and preferred languages; it starts once opened. */
    fun playVideo(uri: String, playbackHeaders: PlaybackHeaders) {
        streamUri = uri
        headers = playbackHeaders
        val p = initPlayer()
        // Uses the surface saved by setSurfaceView, which may still be null.
        p.setView(surfaceView)
        var licenseUrl: String? = null
        for (header in playbackHeaders.headers) {
            when (header) {
                is ContentProtection -> header.contentProtections.values.firstOrNull()?.params?.let {
                    licenseUrl = it[ContentProtection.Protection.KEY_LICENSE_ACQUISITION_URL_HBX]
                        ?: it[ContentProtection.Protection.KEY_LICENSE_ACQUISITION_URL_DLX]
                }
                is PreferredLanguages -> {
                    subtitlesEnabled = header.subtitlesEnabled
                    p.setPreferredAudioLanguage(header.audio.toTypedArray())
                    p.setPreferredSubtitleLanguage(header.subtitles.toTypedArray())
                    p.enableSubtitle(header.subtitlesEnabled)
                }
                else -> {}
            }
        }
        // Called even when no header supplied a URL.
        p.setLicenseAcquisitionUrl(licenseUrl)
        // Only open's return code is checked here; playback itself is started by onVOEvent on
        // VO_OSMP_CB_OPEN_FINISHED.
        checkError(p.open(uri))
    }

    fun playAudio(uri: String) {
        // Takes the same path as video but with no headers, so no licence URL or language
        // preferences are set.
        playVideo(uri, PlaybackHeaders(emptyList()))
    }

    /** Audio-only clients open the stream from the bind intent once connected. */
    fun initAudioPlayer() {
        streamUri?.let { if (!isPlayerInitialized()) playAudio(it) }
    }

    fun stopVideo() {
        player?.let {
            it.stop()
            it.close()
        }
    }

    fun uninitPlayer() {
        player?.let {
            it.setOnEventListener(null)
            it.destroy()
        }
        assetHelper?.setPlayer(null)
        assetHelper = null
        player = null
    }

    fun startPlayback() {
        player?.let { checkError(it.start()) }
    }

    fun pausePlayback() {
        player?.let { checkError(it.pause()) }
    }

    /** Resumes the opened stream, or opens the stream of the play intent again. */
    fun resumePlayback() {
        val p = player
        // A stopped player has closed its stream, so it is reopened from the stored URI and
        // headers. For example, suspendPlayer(holder, true) followed by resumePlayback goes
        // through playVideo again.
        if (p != null && p.playerState != VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_STOPPED) {
            checkError(p.start())
        } else {
            streamUri?.let { playVideo(it, headers) }
        }
    }

    /** The surface is gone: playback pauses (or stops when [stop] is set). */
    fun suspendPlayer(holder: SurfaceHolder, stop: Boolean) {
        // Stopping closes the stream, which makes resumePlayback reopen it; pausing keeps the
        // stream open, so resumePlayback only calls start.
        if (stop) stopVideo() else player?.pause()
    }

    fun setSurfaceView(view: SurfaceView?) {
        surfaceView = view
        // The view is also stored, so a player created later picks it up in playVideo.
        player?.setView(view)
    }

    fun setSurfaceChangeFinished() {
        player?.setView(surfaceView)
    }

    fun seek(position: Long) {
        player?.setPosition(position)
    }

    fun getPosition(): Long = player?.position ?: -1L

    fun getDuration(): Long = player?.duration ?: -1L

    fun isLiveStreaming(): Boolean = player?.isLiveStreaming ?: false

    fun isPlaying(): Boolean = player?.playerState == VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING

    fun getVolume(): Float = player?.volume ?: 1.0f

    fun setVolume(volume: Float) {
        player?.setVolume(volume)
    }

    fun enableSubtitle(enable: Boolean) {
        subtitlesEnabled = enable
        player?.enableSubtitle(enable)
    }

    fun toggleDebug(): String? {
        debug = !debug
        // Each call flips the flag. It returns a state, position and duration line only when
        // switching on with a player present, and null when switching off.
        return if (debug) player?.let { "${it.playerState} ${it.position}/${it.duration} ms" } else null
    }

    fun getSubtitleCapability(): SubtitleCapability = VoSubtitleCapability(this)

    fun getAudioTrackCapability(): AudioTrackCapability = VoAudioCapability(this)

    /** A failed player call is reported to the client as an error (message 30). */
    fun checkError(code: VOOSMPType.VO_OSMP_RETURN_CODE) {
        if (code != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.w(TAG, "Player call failed: $code")
            // The reason text carries the return code's name and numeric value.
            sendError(30, "[PLAYER] $code]1 ${code.value}")
        }
    }

    private fun sendError(what: Int, reason: String?) {
        // Sent through handler, so delivery happens on the main looper and still depends on a
        // messenger being set.
        handler.sendMessage(handler.obtainMessage(what).also { it.data = Bundle().apply { putString("reason", reason) } })
    }

    override fun onVOEvent(id: Int, param1: Int, param2: Int, obj: Any?): VOOSMPType.VO_OSMP_RETURN_CODE {
        when (id) {
            VOCommonPlayerListener.VO_OSMP_CB_OPEN_FINISHED -> {
                // The result of start is not checked. Messages 17, 16 and 3 go out together in
                // that order as soon as the open finishes.
                player?.start()
                handler.sendEmptyMessage(17)
                handler.sendEmptyMessage(16)
                handler.sendEmptyMessage(3)
            }
            VOCommonPlayerListener.VO_OSMP_CB_PLAY_COMPLETE -> handler.sendEmptyMessage(5)
            VOCommonPlayerListener.VO_OSMP_CB_SEEK_COMPLETE -> handler.sendEmptyMessage(18)
            // obj becomes the reason only when it is a String; otherwise the reason is null.
            VOCommonPlayerListener.VO_OSMP_CB_DRM_FAIL -> sendError(501, obj as? String)
            VOCommonPlayerListener.VO_OSMP_CB_ERROR -> sendError(30, obj as? String)
            else -> {}
        }
        // Every event, handled or not, is answered with VO_OSMP_ERR_NONE.
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
    }

    companion object {
        const val TAG = "TelviNexMediaPlayerService"
        const val ACTION_PLAY = "fi.lanrovia.hbx.action.PLAY"
    }
}

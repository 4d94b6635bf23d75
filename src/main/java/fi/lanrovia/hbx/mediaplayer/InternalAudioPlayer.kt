/*
 * Wraps an Android MediaPlayer as an audio-only backend of the shared player base, forwarding each
 * MediaPlayer callback to the matching listener field held by the base class. initMediaPlayer must
 * run first: it stores the context and creates the player with music attributes, registering this
 * object for every callback. Several calls dereference the player with !! and throw if it is
 * missing. A usual path is setVideoURI to set the data source, openVideo to prepare
 * asynchronously, onPrepared notifying the listener, then start. suspend resets the player, and
 * resume sets the stored uri again and prepares synchronously before starting.
 */
package fi.lanrovia.hbx.mediaplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException

internal class InternalAudioPlayer : LanroviaMediaPlayerBase(), MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener {

    companion object

    /**
     * Null until initMediaPlayer runs, and null again after release.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var context: Context? = null
    /**
     * Set by both setVideoURI overloads and read by resume, which throws if neither ran.
     */
    private lateinit var uri: Uri
    private var volume = 1f

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun initMediaPlayer(context: Context) {
        this.context = context

        // Listeners are attached before any data source is set, so every later prepare, error or
        // completion event reaches this object.
        mediaPlayer = MediaPlayer().also {
            it.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            it.setOnBufferingUpdateListener(this)
            it.setOnErrorListener(this)
            it.setOnInfoListener(this)
            it.setOnCompletionListener(this)
            it.setOnPreparedListener(this)
        }
    }

    override fun suspend() {
        // reset returns the player to its idle state and drops the data source, which is why
        // resume must call setDataSource again.
        mediaPlayer!!.reset()
    }

    /**
     * Reuses the stored uri; throws if setVideoURI never ran. An IOException is reported as
     * onError(1, 1), and start is then skipped.
     */
    override fun resume() {
        try {
            mediaPlayer!!.setDataSource(this.context!!, this.uri)
            // Synchronous prepare blocks until the source is ready, so start can follow directly.
            mediaPlayer!!.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
            mOnErrorListener.onError(1, 1)
            return
        }
        mediaPlayer!!.start()
    }

    override fun start() {
        mediaPlayer!!.start()
    }

    override fun pause() {
        mediaPlayer!!.pause()
    }

    override fun stopPlayback() {
        // The ?. calls make this a no-op when no player exists.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
    }

    override fun release(cleartargetstate: Boolean) {
        // After nulling, the !!-based calls throw until initMediaPlayer creates a new player.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun preferredPeakBitRate(preferredBitrate: Int) {
        // do nothing..
    }

    override fun setVideoURI(uri: Uri) {
        // The uri is stored even when the player is null or setDataSource fails, so a later resume
        // can still use it.
        this.uri = uri
        try {
            mediaPlayer?.setDataSource(this.context!!, uri)
        } catch (e: IOException) {
            e.printStackTrace()
            mOnErrorListener.onError(1, 1)
        }
    }

    override fun setVideoURI(uri: Uri, headers: PlaybackHeaders?) {
        this.uri = uri
        try {
            mediaPlayer?.setDataSource(this.context!!, uri)
        } catch (e: IOException) {
            e.printStackTrace()
            mOnErrorListener.onError(1, 1)
        }
    }

    override fun enableSubtitle(isChecked: Boolean) {
        // do nothing..
    }

    /**
     * MediaPlayer reports a duration of -1 when none is available, as for live streams; with no
     * player the comparison is false.
     */
    override fun isLive(): Boolean {
        return mediaPlayer?.duration == -1
    }

    override fun getSubtitleCapability(): SubtitleCapability? {
        return null
    }

    override fun getAudioTrackCapability(): AudioTrackCapability? {
        return null
    }

    override fun getVolume(): Float {
        return volume
    }

    override fun setVolume(volume: Float) {
        this.volume = volume
    }

    override fun isPlaying(): Boolean {
        // Reports false when no player exists.
        mediaPlayer?.let {
            return it.isPlaying
        }
        return false
    }

    override fun canSeekForward(): Boolean {
        return false;
    }

    override fun canSeekBackward(): Boolean {
        return false
    }

    override fun getCurrentPosition(): Int {
        return 0
    }

    override fun getDuration(): Int {
        return 0
    }

    override fun seekTo(msec: Int) {
        // do nothing..
    }

    override fun getTracksInfo(type: Int): List<LanroviaTrackInfo>? {
        return emptyList()
    }

    override fun buildTrackName(type: Int, index: Int): String? {
        return null
    }

    override fun getTrackCount(type: Int): Int {
        return 0
    }

    override fun getTrackInfo(index: Int): LanroviaTrackInfo? {
        return null
    }

    override fun setupSurfaceView() {
        // do nothing..
    }

    override fun openVideo() {
        try {
            // prepareAsync throws IllegalStateException in the wrong state, for example with no
            // data source set; it is swallowed, so the call does nothing. On success, readiness
            // arrives later through onPrepared.
            mediaPlayer!!.prepareAsync()
        } catch (ignore: IllegalStateException) {
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        mOnPreparedListener.onPrepared()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        mOnErrorListener.onError(what, extra)
        // Returning false marks the error as unhandled, which makes MediaPlayer also invoke
        // onCompletion.
        return false
    }

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        mOnInfoListener.onInfo(what, extra)
        return false
    }

    override fun onCompletion(mp: MediaPlayer) {
        mOnCompletionListener.onCompletion()
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        // percent is the buffered share of the content, from 0 to 100.
        mOnBufferingUpdateListener.onBufferingUpdate(percent)
    }

    override fun destroy() {
        // do nothing..
    }

    override fun getSelectedTrack(type: Int): Int {
        return 0
    }

    override fun scaleVideoView() {
        // do nothing..
    }

    override fun toggleDebug(): String? {
        // Returns an empty string rather than null.
        return ""
    }
}

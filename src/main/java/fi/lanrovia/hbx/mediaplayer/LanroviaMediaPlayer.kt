package fi.lanrovia.hbx.mediaplayer

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout

/**
 * Contract for a player implementation. Listeners report events back, and the codes in the
 * companion object are what they receive as what and extra.
 */
interface LanroviaMediaPlayer {
    interface OnErrorListener {
        /**
         * The Boolean tells the player whether the listener handled the error. The fallback
         * listener in LanroviaMediaPlayerBase returns false.
         */
        fun onError(what: Int, extra: Int): Boolean

        /**
         * Carries a readable message to the listener, separate from the numeric codes passed to
         * onError.
         */
        fun setErrorMessage(error: String?)
    }

    interface OnSeekCompleteListener {
        fun onSeekComplete()
    }

    interface OnBufferingUpdateListener {
        fun onBufferingUpdate(percent: Int)
    }

    interface OnPreparedListener {
        fun onPrepared()
    }

    interface OnInfoListener {
        fun onInfo(what: Int, extra: Int): Boolean
    }

    interface OnCompletionListener {
        fun onCompletion()
    }

    interface OnVideoSizeChangedListener {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    fun getCurrentPosition(): Int

    fun getDuration(): Int

    fun isLive(): Boolean

    fun isPlaying(): Boolean

    fun getAudioTrackCapability(): AudioTrackCapability?

    fun getSubtitleCapability(): SubtitleCapability?

    fun getVolume(): Float

    fun initMediaPlayer(context: Context)

    fun setOnHBPreparedListener(l: OnPreparedListener?)

    fun setOnBHCompletionListener(l: OnCompletionListener?)

    fun setOnHBInfoListener(l: OnInfoListener?)

    fun setOnHBErrorListener(l: OnErrorListener?)

    fun setOnHBSeekCompleteListener(listener: OnSeekCompleteListener?)

    fun setOnBufferingUpdateListener(l: OnBufferingUpdateListener?)

    fun setOnHBVideoSizeChangedListener(listener: OnVideoSizeChangedListener?)

    fun setVideoURI(uri: Uri)

    fun setVideoURI(uri: Uri, headers: PlaybackHeaders?)

    fun openVideo()

    fun stopPlayback()

    fun pause()

    fun start()

    fun resume()

    fun suspend()

    fun seekTo(msec: Int)

    fun canSeekBackward(): Boolean

    fun canSeekForward(): Boolean

    fun getTrackCount(type: Int): Int

    /**
     * Gets the selected track id. This is original track id as reported by [getTrackInfo].
     *
     * @param type the track type
     * @return selected track id
     */
    fun getSelectedTrack(type: Int): Int

    /**
     * General track information, implementation may leave unsupported information to null.
     * Language is given as an ISO 639 code; if it is not known, implementation should set the track language to unknown.
     */
    fun getTrackInfo(index: Int): LanroviaTrackInfo?

    /**
     * Gets track info for given track type
     * @param type the track type
     * @return list of track info or null
     */
    fun getTracksInfo(type: Int): List<LanroviaTrackInfo>?
    fun destroy()

    /**
     * @param preferredBitrate in bits per second
     */
    fun preferredPeakBitRate(preferredBitrate: Int)

    fun release(cleartargetstate: Boolean)

    /**
     * Enable/disable subtitles
     * @param isChecked true, enable subtitles
     */
    fun enableSubtitle(isChecked: Boolean)

    /**
     * Sets the view on which the implementation may draw subtitles on top of the video view
     * @param textView
     */
    fun setSubtitleView(textView: FrameLayout?)

    /**
     * percent between 0 and 1
     * @param percent
     */
    fun setVolume(percent: Float)

    /**
     * @param type the track type
     * @param index Number of track 0 to track count - 1, or -1 for disabled
     */
    fun buildTrackName(type: Int, index: Int): String?

    fun toggleDebug(): String?

    fun setupSurfaceView()

    /**
     * Scale video to screen size with aspect ratio kept
     */
    fun scaleVideoView()

    /**
     * For supported devices resize video implementation
     * @param x, left corner
     * @param y, top corner
     * @param width
     * @param height
     */
    fun resizeVideo(x: Int, y:Int, width: Int, height:Int)

    /**
     * Constants for LanroviaMediaPlayer, errors from android player
     * and lanrovia specific errors are listed here
     */
    companion object {



        // Codes overlap across callbacks: PLAYER_DESTROYED equals MEDIA_INFO_VIDEO_RENDERING_START
        // (3), and MEDIA_ERROR_UNKNOWN equals MEDIA_INFO_UNKNOWN (1). A value only has meaning
        // together with the callback that delivered it, onError or onInfo.
        const val PLAYER_DESTROYED = 3

        const val MEDIA_ERROR_UNKNOWN = 1

        const val MEDIA_ERROR_SERVER_DIED = 100

        const val MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200
        // Player-specific error codes sit beside the android ones, so a new code here must not
        // reuse any value already passed to onError.
        const val MEDIA_DRM_ERROR = 82000008
        const val MEDIA_DRM_REQUIRE_RELOGIN = 501

        /**
         * Timed text (subtitles) errors
         */
        const val MEDIA_INFO_TIMED_TEXT_ERROR = 900

        /**
         * Subtitle track was not supported by the media framework.
         */
        const val MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901

        /**
         * Subtitle timed out
         */
        const val MEDIA_INFO_SUBTITLE_TIMED_OUT = 902

        /**
         * Track tells if player lags, some problems with video
         */
        const val MEDIA_INFO_VIDEO_TRACK_LAGGING = 700

        // Between BUFFERING_START and BUFFERING_END the player is waiting for data. A listener
        // should treat that span as a stall, not as a pause or completion.
        const val MEDIA_INFO_BUFFERING_START = 701


        const val MEDIA_INFO_BUFFERING_END = 702

        /** Bad interleaving means that a media has been improperly interleaved or
         * not interleaved at all, e.g has all the video samples first then all the
         * audio ones. Video is playing but a lot of disk seek may be happening.
         */
        const val MEDIA_INFO_BAD_INTERLEAVING = 800

        /** The media cannot be seeked (e.g live stream)
         */
        const val MEDIA_INFO_NOT_SEEKABLE = 801


        /**
         * A new set of metadata is available.
         */
        const val MEDIA_INFO_METADATA_UPDATE = 802

        /**
         * External metadata updated
         */
        const val MEDIA_INFO_EXTERNAL_METADATA_UPDATE = 803

        // These values equal the matching android.media.MediaPlayer info constants, so codes from
        // the platform player can be passed through unchanged.
        const val MEDIA_INFO_STARTED_AS_NEXT = 2
        const val MEDIA_INFO_UNKNOWN = 1
        const val MEDIA_INFO_VIDEO_RENDERING_START = 3


        /**
         * Error constants from android media player
         */
        const val MEDIA_ERROR_IO = -1004
        // Like MEDIA_ERROR_IO, these negative values equal the android.media.MediaPlayer extra
        // codes. They normally arrive as the extra argument of onError, with what holding a
        // general code such as MEDIA_ERROR_UNKNOWN.
        const val MEDIA_ERROR_MALFORMED = -1007
        const val MEDIA_ERROR_UNSUPPORTED = -1010
        const val MEDIA_ERROR_TIMED_OUT = -110




        /*
         * No track
         */
        const val TRACK_DISABLED = -1

        /*
         * System will resolve track
         */
        const val TRACK_DEFAULT = 0


    }
}

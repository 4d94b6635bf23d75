/*
 * Keeps one listener of each playback event kind for a player implementation and provides default
 * bodies for some optional interface methods. Each setter stores the given listener, or the
 * matching shared no-op object from the companion when given null, so the listener fields stay
 * non-null and subclasses can invoke them directly when events arrive. The rest of the interface
 * is left to subclasses. getPlayerSerial only forwards to Security.
 */
package fi.lanrovia.hbx.mediaplayer

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import fi.lanrovia.hbx.mediaplayer.util.Security
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnBufferingUpdateListener
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnCompletionListener
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnErrorListener
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnInfoListener
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnPreparedListener
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnSeekCompleteListener
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer.OnVideoSizeChangedListener

/**
 * Base implementation that keeps the player listeners, falling back to no-op listeners when none is set
 */
abstract class LanroviaMediaPlayerBase : LanroviaMediaPlayer {

    /**
     * Each field starts as the matching companion no-op and is non-null by type, so an event can
     * be dispatched without a null check even before any setter has been called.
     */
    var mOnSeekCompleteListener: OnSeekCompleteListener = dummyOnSeekCompleteListener
    var mOnCompletionListener: OnCompletionListener = dummyOnCompletionListener
    var mOnErrorListener: OnErrorListener = dummyOnErrorListener
    var mOnInfoListener: OnInfoListener = dummyOnInfoListener
    var mOnPreparedListener: OnPreparedListener = dummyOnPreparedListener

    var mOnBufferingUpdateListener: OnBufferingUpdateListener = dummyOnBufferingUpdateListener

    var mOnVideoSizeChangedListener: OnVideoSizeChangedListener = dummyOnVideoSizeChangedListener


    /**
     * Forwards the context unchanged, null included, to Security.getSerial and returns its result.
     */
    fun getPlayerSerial(context: Context?): String {
        return Security.getSerial(context)
    }

    /**
     * implementation may override this
     * @param preferredBitrate in bits per second
     */
    override fun preferredPeakBitRate(preferredBitrate: Int) {

    }

    override fun setOnBHCompletionListener(l: OnCompletionListener?) {
        // Passing null clears the listener by restoring the no-op fallback rather than storing
        // null; the other setters below follow the same rule.
        mOnCompletionListener = l ?: dummyOnCompletionListener
    }

    override fun setOnHBInfoListener(l: OnInfoListener?) {
        mOnInfoListener = l ?: dummyOnInfoListener
    }

    override fun setOnHBErrorListener(l: OnErrorListener?) {
        mOnErrorListener = l ?: dummyOnErrorListener
    }

    /**
     * Subclasses that draw subtitles override this; by default the view is ignored and not kept.
     */
    override fun setSubtitleView(textView: FrameLayout?) {
        // Not implemented by default
    }

    override fun setOnBufferingUpdateListener(l: OnBufferingUpdateListener?) {
        mOnBufferingUpdateListener = l ?: dummyOnBufferingUpdateListener
    }

    override fun setOnHBVideoSizeChangedListener(listener: OnVideoSizeChangedListener?) {
        mOnVideoSizeChangedListener = listener ?: dummyOnVideoSizeChangedListener
    }

    /**
     * The default only logs a warning, so callers on implementations without resize support see no
     * change in the video's size or position.
     */
    override fun resizeVideo(x: Int, y: Int, width: Int, height: Int) {
        Log.w(TAG, "Resizevideo not implemented")
    }

    override fun setOnHBSeekCompleteListener(listener: OnSeekCompleteListener?) {
        mOnSeekCompleteListener = listener ?: dummyOnSeekCompleteListener
    }

    override fun setOnHBPreparedListener(l: OnPreparedListener?) {
        mOnPreparedListener = l ?: dummyOnPreparedListener
    }

    companion object {

        private const val TAG = "LanroviaMediaPlayerBase"

        /**
         * The fallbacks live in the companion, so every instance shares the same objects; because
         * they are var, reassigning one changes what new instances start with and what later null
         * setter calls restore.
         */
        var dummyOnSeekCompleteListener: OnSeekCompleteListener = object : OnSeekCompleteListener {
            override fun onSeekComplete() {
                // do nothing
            }
        }

        var dummyOnCompletionListener: OnCompletionListener = object : OnCompletionListener {
            override fun onCompletion() {
                // do nothing
            }
        }

        var dummyOnErrorListener: OnErrorListener = object : OnErrorListener {
            // Returning false reports the error as not handled by any listener.
            override fun onError(what: Int, extra: Int): Boolean {
                // do nothing, return false
                return false
            }

            override fun setErrorMessage(error: String?) {
                // do nothing
            }
        }

        var dummyOnInfoListener: OnInfoListener = object : OnInfoListener {
            // Like the error fallback, this returns false whatever the info code.
            override fun onInfo(what: Int, extra: Int): Boolean {
                // do nothing, return false
                return false
            }
        }

        var dummyOnPreparedListener: OnPreparedListener = object : OnPreparedListener {
            override fun onPrepared() {
                // do nothing
            }
        }

        var dummyOnBufferingUpdateListener: OnBufferingUpdateListener = object : OnBufferingUpdateListener {
            override fun onBufferingUpdate(percent: Int) {
                // do nothing
            }
        }

        var dummyOnVideoSizeChangedListener: OnVideoSizeChangedListener = object : OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                // do nothing
            }
        }
    }


}

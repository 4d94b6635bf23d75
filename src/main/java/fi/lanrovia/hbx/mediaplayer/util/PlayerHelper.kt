/*
 * Creates LanroviaMediaPlayer instances by reflection, taking the class name from a string
 * resource so resources choose the implementation. Each factory tries one constructor signature,
 * then falls back to a second. Missing classes, missing constructors, failed construction, and
 * objects of the wrong type are logged or printed, and then end in an IllegalStateException. The
 * two methods differ only in their resource and constructor signatures.
 */
package fi.lanrovia.hbx.mediaplayer.util

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer
import fi.lanrovia.hbx.mediaplayer.R
import java.lang.reflect.InvocationTargetException

object PlayerHelper {
    @Throws(IllegalStateException::class)
    fun createMediaPlayer(context: Context, surfaceView: SurfaceView?): LanroviaMediaPlayer {
        // A SurfaceView that already implements the player interface is returned as is, without
        // reflection.
        if (surfaceView is LanroviaMediaPlayer)
            return surfaceView

        var player: LanroviaMediaPlayer? = null

        try {
            val playerClass = Class.forName(context.getString(R.string.media_player_class))
            var obj: Any? = null
            try {
                // First choice is a (Context, SurfaceView) constructor, and surfaceView may be
                // null here.
                obj = playerClass.getConstructor(Context::class.java, SurfaceView::class.java).newInstance(context, surfaceView)
            } catch (e: NoSuchMethodException) {
                try {
                    // Fallback for classes that take only a Context, in which case the surface
                    // view is not passed on.
                    obj = playerClass.getConstructor(Context::class.java).newInstance(context)
                } catch (e1: NoSuchMethodException) {
                    // If neither constructor exists, only the first exception's trace is printed
                    // and obj stays null.
                    e.printStackTrace()
                }
            }
            // An instance that does not implement LanroviaMediaPlayer is dropped, so the check
            // below throws.
            if (obj != null && obj is LanroviaMediaPlayer) player = obj
        } catch (e: ClassNotFoundException) {
            Log.w(javaClass.simpleName, e)
        } catch (e: IllegalAccessException) {
            Log.w(javaClass.simpleName, e)
        } catch (e: InstantiationException) {
            Log.w(javaClass.simpleName, e)
        } catch (e: InvocationTargetException) {
            Log.w(javaClass.simpleName, e)
        }
        // Throws IllegalStateException with this message if any step above left player null.
        checkNotNull(player, { "Unable to initialize MediaPlayer" })
        return player
    }

    @Throws(IllegalStateException::class)
    fun createRadioPlayer(context: Context): LanroviaMediaPlayer {
        var player: LanroviaMediaPlayer? = null

        try {
            val playerClass = Class.forName(context.getString(R.string.radio_player_class))
            var obj: Any? = null
            try {
                // A no-argument constructor is preferred.
                obj = playerClass.getConstructor().newInstance()
            } catch (e: NoSuchMethodException) {
                try {
                    // Boolean::class.java is the primitive boolean type, so the fallback
                    // constructor must take (Context, boolean), and it receives true.
                    obj = playerClass.getConstructor(Context::class.java, Boolean::class.java).newInstance(context, true)
                } catch (e1: NoSuchMethodException) {
                    e.printStackTrace()
                }
            }
            if (obj != null && obj is LanroviaMediaPlayer) player = obj
        } catch (e: ClassNotFoundException) {
            Log.w(javaClass.simpleName, e)
        } catch (e: IllegalAccessException) {
            Log.w(javaClass.simpleName, e)
        } catch (e: InstantiationException) {
            Log.w(javaClass.simpleName, e)
        } catch (e: InvocationTargetException) {
            Log.w(javaClass.simpleName, e)
        }
        // Uses the same message as the media player factory, so the two failures look the same to
        // callers.
        checkNotNull(player, { "Unable to initialize MediaPlayer" })
        return player
    }

}

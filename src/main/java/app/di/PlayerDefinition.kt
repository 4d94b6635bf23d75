/*
 * Koin definition that builds a LanroviaMediaPlayer from two call parameters and the scope's
 * Context. The created player is initialised and then wired so that one playback controller
 * receives all its callbacks.
 */
package app.di

import android.content.Context
import android.view.SurfaceView
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer
import fi.lanrovia.hbx.mediaplayer.util.PlayerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerDefinition: (Scope, ParametersHolder) -> LanroviaMediaPlayer {
    override fun invoke(params: Scope, dependencies: ParametersHolder): LanroviaMediaPlayer {
        // Callers must pass the controller first and the SurfaceView second, since parameters are
        // read by position and type.
        return dependencies.elementAt<LanroviaPlaybackController>(0, LanroviaPlaybackController::class)
            .let { callback ->
                dependencies.elementAt<SurfaceView>(1, SurfaceView::class).let { surface ->
                    PlayerHelper.createMediaPlayer(params.get<Context>(), surface).apply {
                        initMediaPlayer(params.get<Context>())
                        // The same controller is registered for preparation, completion, error,
                        // info, buffering and seek-complete events.
                        setOnHBPreparedListener(callback)
                        setOnBHCompletionListener(callback)
                        setOnHBErrorListener(callback)
                        setOnHBInfoListener(callback)
                        setOnBufferingUpdateListener(callback)
                        setOnHBSeekCompleteListener(callback)
                    }
                }
            }
    }
}

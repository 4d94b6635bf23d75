/*
 * Sets up the player screen for time-shift or live playback and starts the collectors that mode
 * needs. The UI is refreshed and system UI shown first; then exactly one of the top or bottom
 * control bars is made visible. The collectors run as jobs in the given scope, independent of this
 * call.
 */
package playback

import android.view.View
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import fi.lanrovia.hbx.api.mediaplayer.PrimaryPausedStateCollector
import fi.lanrovia.hbx.api.mediaplayer.SecondaryPausedStateCollector
import fi.lanrovia.hbx.api.mediaplayer.SecondaryProgramStateCollector
import fi.lanrovia.hbx.api.mediaplayer.TimeShiftProgramCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun LanroviaPlaybackController.playbackVisibilityCollector(
    scope: CoroutineScope,
    isTimeShiftActive: Boolean
) {
    updateUi()

    systemUiHider?.show()

    // Time-shift shows only the top controls, and live shows only the bottom controls.
    if (isTimeShiftActive) {
        topControls?.visibility = View.VISIBLE
    } else {
        topControls?.visibility = View.GONE
    }

    if (isTimeShiftActive) {
        bottomControls?.visibility = View.GONE
    } else {
        bottomControls?.visibility = View.VISIBLE
    }

    scope.launch {
        progressSetupRunner(
            controller = this@playbackVisibilityCollector,
            enabled = isTimeShiftActive,
        )
    }

    if (isTimeShiftActive) { // Setup timeshift playback:
        scope.launch {
            TimeShiftProgramCollector(controller = this@playbackVisibilityCollector)()
        }
        scope.launch {
            this@playbackVisibilityCollector.PrimaryPausedStateCollector()
        }
        // Each new recording-state value cancels the previous session observer, and this call
        // stays suspended while the flow is collected.
        playbackState().isTimeShiftUsingRecordingStateFlow.collectLatest {
            coroutineScope {
                playbackSessionObserver(
                    controller = this@playbackVisibilityCollector,
                    enabled = it,
                    scope = this,
                )
            }
        }
    } else { // Setup live playback
        scope.launch {
            this@playbackVisibilityCollector.SecondaryProgramStateCollector()
        }
        scope.launch {
            this@playbackVisibilityCollector.SecondaryPausedStateCollector()
        }
        // Only live mode starts playback directly, once its collectors are launched.
        play()
    }
}

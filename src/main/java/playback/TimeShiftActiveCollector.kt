/*
 * Reruns playbackVisibilityCollector for every time-shift flag; collectLatest cancels an earlier
 * run that is still suspended, but jobs it launched in scope keep running.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

suspend fun LanroviaPlaybackController.timeShiftActiveCollector(scope: CoroutineScope) {
    playbackState().isTimeShiftActiveStateFlow.collectLatest {
        playbackVisibilityCollector(scope = scope, isTimeShiftActive = it)
    }
}

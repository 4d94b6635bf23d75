/*
 * Builds a playback intent for program media, passing the coroutine scope's hash code as the
 * second argument.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

suspend fun PlaybackStarterDelegateBase.createProgramIntent(scope: CoroutineScope, programMedia: ProgramMedia) {
    this.createPlaybackIntent(programMedia, scope.hashCode())
}

package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

/** Creates the playback intent for a recording, passing the scope's hash code along. */
suspend fun PlaybackStarterDelegateBase.createIntentWithScope(scope: CoroutineScope, recordingProgramMedia: RecordingProgramMedia) {
    // Hash codes can collide, so two different scopes may pass the same value.
    this.createPlaybackIntent(recordingProgramMedia, scope.hashCode())
}

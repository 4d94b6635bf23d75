/*
 * Asks the activity's playbackStarter for a playback intent for a recording, passing 0 as second
 * argument.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

class RecordingPlaybackCoroutine(private val activity: HomeActivity, private val media: ProgramMedia) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any ProgramMedia that is not a RecordingProgramMedia throws ClassCastException here.
        activity.playbackStarter.createPlaybackIntent(media as RecordingProgramMedia, 0)
    }
}

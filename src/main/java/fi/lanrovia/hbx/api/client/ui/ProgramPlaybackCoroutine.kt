/*
 * When invoked, asks the activity's playbackStarter for a playback intent for the program media,
 * with 0 as second argument.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class ProgramPlaybackCoroutine(private val activity: HomeActivity, private val media: ProgramMedia) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.playbackStarter.createPlaybackIntent(media, 0)
    }
}

/*
 * Suspend function object that, when invoked, has the activity's playbackStarter create a playback
 * intent for the held channel media.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelPlaybackCoroutine(private val activity: HomeActivity, private val media: ChannelMedia) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The channel variant takes no task id.
        activity.playbackStarter.createPlaybackIntent(media)
    }
}

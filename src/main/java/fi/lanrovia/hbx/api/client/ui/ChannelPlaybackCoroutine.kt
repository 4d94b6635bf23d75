package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelPlaybackCoroutine(private val activity: HomeActivity, private val media: ChannelMedia) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same call and 0 argument as the program and recording variants.
        activity.playbackStarter.createPlaybackIntent(media, 0)
    }
}

package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

suspend
fun TrailerPlaybackIntentLambda(scope: CoroutineScope, delegate: PlaybackStarterDelegateBase, media: VodMedia) {
    // The hash code of the launching scope is handed on as an id
    val scopeId: Int = scope.hashCode()
    // Same id scheme as the VOD intent, but this creates the trailer intent.
    delegate.createTrailerPlaybackIntent(media, scopeId)
}

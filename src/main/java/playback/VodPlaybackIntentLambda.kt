package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import kotlinx.coroutines.CoroutineScope
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

suspend
fun VodPlaybackIntentLambda(scope: CoroutineScope, delegate: PlaybackStarterDelegateBase, media: VodMedia) {
    // The hash code of the launching scope is handed on as an id
    val scopeId: Int = scope.hashCode()
    // The id comes only from the scope, so it does not depend on the media.
    delegate.createPlaybackIntent(media, scopeId)
}

/*
 * Fetches a channel by href and, when a cast session is connected, hands it to the delegate for
 * remote loading. It shows the toast when that cannot happen. A failed fetch yields null; every
 * other path returns the fetched representation.
 */
package playback

import android.util.Log
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun castRemoteMedia(href: String, delegate: PlaybackStarterDelegate): ReadableRepresentation? {
    val channelMedia: ChannelMedia
    val channelRR = HalAPI.getHal(arrayOf<String>(href)).responseRR ?: return null
    // This cast throws ClassCastException if the resource is not a ChannelMedia.
    channelMedia = HalObjectInstantiator.getObjectFromReadableRepresentation(channelRR) as ChannelMedia
    val session = delegate.castSession
    if (session == null || !session.isConnected) {
        return channelRR
    }
    val link = channelMedia.castCredentialsFormLink
    // Remote loading needs a credentials form link with an href and a non-null loadRemoteMedia
    // result; otherwise control falls through to the warning and toast.
    if (link != null && link.href != null && delegate.loadRemoteMedia(channelMedia) != null) {
        return channelRR
    }
    Log.w(PlaybackStarterDelegate.TAG, "Cast credentials form href was null")
    withContext(Dispatchers.Main) { showCastNotAvailableToast(delegate) }
    return channelRR
}

/*
 * Starts casting one media item by fetching its cast credentials, mapping it to a Cast MediaInfo
 * and handing that to loadRemoteMedia. When credentials are missing or loading yields null, it
 * shows the unavailable-cast toast on the main dispatcher instead.
 */
package playback

import com.google.android.gms.cast.MediaInfo
import fi.lanrovia.hbx.api.cast.mapToMediaInfo
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.lanrovia.hyper.api.model.common.CastableMedia
import tv.lanrovia.hyper.api.model.xrtv.CastCredentials
import tv.lanrovia.hyper.api.model.xrtv.Media

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
suspend fun PlaybackStarterDelegate.castMediaStarter(media: Media): Any {
    val credentials: CastCredentials? = this@castMediaStarter.getCastCredentials(media)
    // Missing credentials end the call here, before any mapping or loading happens.
    if (credentials == null) {
        return withContext(Dispatchers.Main) {
            castUnavailableToast(this@castMediaStarter)
        }
    }

    // This cast requires media to be a CastableMedia; any other Media throws ClassCastException.
    val mediaInfo: MediaInfo = (media as CastableMedia).mapToMediaInfo(
        context = this@castMediaStarter.mContext,
        playbackHref = media.castHref ?: "",
        castCredentials = credentials,
    )

    // A null result means the media was not loaded, so the toast is shown instead
    return this@castMediaStarter.loadRemoteMedia(mediaInfo = mediaInfo)
        ?: withContext(Dispatchers.Main) {
            castUnavailableToast(this@castMediaStarter)
        }
}

/*
 * Runs castRemoteMedia on the main dispatcher and returns whatever it yields, typed only as Any?.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import kotlinx.coroutines.Dispatchers

internal suspend fun castPlaybackStarter(
    delegate: PlaybackStarterDelegate,
    mediaId: String
): Any? = kotlinx.coroutines.withContext(Dispatchers.Main) {
    castRemoteMedia(mediaId, delegate)
}

/*
 * Runs remoteMediaLoader on the main dispatcher and returns its result, where null means no cast
 * session existed.
 */
package playback

import com.google.android.gms.cast.MediaInfo
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlaybackStarterDelegate.remoteLoadDispatcher(info: MediaInfo): Unit? {
    return withContext(Dispatchers.Main) {
        remoteMediaLoader(info = info)
    }
}

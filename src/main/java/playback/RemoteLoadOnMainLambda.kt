/*
 * Loads media on a Cast RemoteMediaClient and chains the pending load result into a
 * LoadRemoteMediaTransform, returning what then yields.
 */
package playback

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import fi.lanrovia.hbx.api.mediaplayer.LoadRemoteMediaTransform
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The remote client has to be driven from the main thread.
suspend fun PlaybackStarterDelegate.remoteLoadOnMain(
    remoteMediaClient: RemoteMediaClient,
    loadData: MediaLoadRequestData,
    callback: RemoteMediaClient.Callback) =
        withContext(Dispatchers.Main) {
            // The transform gets this delegate, the client and the callback to handle the load
            // result.
            remoteMediaClient.load(loadData).then(LoadRemoteMediaTransform(this@remoteLoadOnMain, remoteMediaClient, callback))
        }

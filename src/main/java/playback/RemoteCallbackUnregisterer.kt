/*
 * Detaches the given callback from the remote media client so it stops receiving that client's
 * events.
 */
package playback

import android.content.Context
import com.google.android.gms.cast.framework.media.RemoteMediaClient

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun RemoteCallbackUnregisterer(
    client: RemoteMediaClient,
    callback: RemoteMediaClient.Callback,
    context: Context,
) {
    client.unregisterCallback(callback)
}

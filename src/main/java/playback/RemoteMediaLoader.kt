/*
 * Loads media onto the current cast device. It refreshes the cast session, registers a callback on
 * the session's remote client, builds an autoplaying load request, shows a casting-to-device toast
 * and passes all of these to loadRemoteMedia. A null result means there was no session.
 */
package playback

import android.widget.Toast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

@Suppress("RedundantNullableReturnType")
suspend fun PlaybackStarterDelegate.remoteMediaLoader(info: MediaInfo): Unit? {
    updateCastSession()

    // Without a session the result is null, which tells the caller nothing was loaded
    val session: CastSession = castSession ?: return null
    // A session without a remote client ends the call with Unit rather than null, before any
    // callback or request is created.
    val client: RemoteMediaClient = session.remoteMediaClient ?: return Unit
    val callback: RemoteMediaClient.Callback = createCallbackHandler(
        remoteMediaClient = client,
        session = session,
    )

    client.registerCallback(callback)

    val request = MediaLoadRequestData.Builder()
        .setMediaInfo(info)
        .setAutoplay(true)
        .build()

    Toast.makeText(
        mContext,
        mContext.getString(R.string.cast_casting_to_device, session.castDevice?.friendlyName),
        Toast.LENGTH_SHORT
    ).show()

    loadRemoteMedia(
        remoteMediaClient = client,
        loadRequestData = request,
        callback = callback,
    )
    return Unit
}

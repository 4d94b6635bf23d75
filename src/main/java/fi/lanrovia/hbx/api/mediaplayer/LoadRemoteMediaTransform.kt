/*
 * Completes one Cast load by removing its status callback whether the load succeeds or fails. The
 * removal is posted to the UI thread so that it runs on the same thread as the handler's status
 * callbacks. A failure is also logged by its readable status code name.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log

import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultTransform
import com.google.android.gms.common.api.Status

import fi.lanrovia.hbx.api.client.util.runOnUiThread

/**
 * mediaCallback is the callback registered before the load; this class only removes it.
 */
internal class LoadRemoteMediaTransform(
    private val playbackDelegate: PlaybackStarterDelegate,
    private val remoteClient: RemoteMediaClient,
    private val mediaCallback: RemoteMediaClient.Callback
) : ResultTransform<RemoteMediaClient.MediaChannelResult, Result>() {

    override fun onSuccess(mediaChannelResult: RemoteMediaClient.MediaChannelResult): PendingResult<Result>? {
        playbackDelegate.mContext.runOnUiThread {
            remoteClient.unregisterCallback(mediaCallback)
        }
        // Returning null chains no further result after a successful load.
        return null
    }

    override fun onFailure(status: Status): Status {
        Log.w(
            PlaybackStarterDelegate.TAG,
            "Load failed: " + CastStatusCodes.getStatusCodeString(status.statusCode)
        )
        playbackDelegate.mContext.runOnUiThread {
            remoteClient.unregisterCallback(mediaCallback)
        }
        // The default onFailure returns the same status, so the failure passes on to the
        // transformed result.
        return super.onFailure(status)
    }
}

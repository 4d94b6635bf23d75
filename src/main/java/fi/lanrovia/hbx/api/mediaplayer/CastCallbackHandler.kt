/*
 * Reacts to status updates for one Cast media load by showing toasts and stopping playback when
 * the player reports an error. Each update rereads the current media status from the remote client
 * and switches on the player state. Two flags stop repeated updates from showing the same toast
 * again. The handler is registered before the load, and LoadRemoteMediaTransform removes it when
 * the load succeeds or fails. The other callback hooks do nothing.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.widget.Toast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.internal.Preconditions

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService

/**
 * Follows the status of one Cast load. It is registered just before the load and removed after the
 * load succeeds or fails.
 */
internal class CastCallbackHandler (
    private val playbackDelegate: PlaybackStarterDelegate,
    private val remoteClient: RemoteMediaClient,
    private val castSession: CastSession
) : RemoteMediaClient.Callback() {

    /**
     * Set after the error toast appears and cleared by any BUFFERING, LOADING or other non-IDLE
     * state, so an error after recovery shows a toast again. IDLE updates with a non-error reason
     * leave it unchanged.
     */
    private var errorToastShown = false
    /**
     * Never cleared, so the casting toast appears at most once for each handler instance.
     */
    private var castingToastShown = false


    override fun onStatusUpdated() {
        // Throws when called off the main thread, because the toasts and remote client calls below
        // need the UI thread.
        Preconditions.checkMainThread("Must be called from the main thread.")
        val mediaStatus = remoteClient.mediaStatus
        // A null status, such as before any media is known, causes no action.
        if (mediaStatus != null) {
            when (mediaStatus.playerState) {
                MediaStatus.PLAYER_STATE_IDLE -> {
                    if (mediaStatus.idleReason == MediaStatus.IDLE_REASON_ERROR) {
                        // Repeated error updates show one toast, but stop() below runs on every
                        // one of them.
                        if (!errorToastShown) {
                            Toast.makeText(
                                playbackDelegate.mContext,
                                StringService.getText(playbackDelegate.mContext, R.string.video_error_text_cast_playback),
                                Toast.LENGTH_SHORT
                            ).show()
                            errorToastShown = true
                        }

                        // Stop playback on error.
                        remoteClient.stop()
                    }
                }
                MediaStatus.PLAYER_STATE_BUFFERING -> {
                    // Show the casting toast only once.
                    if (!castingToastShown) {
                        Toast.makeText(
                            playbackDelegate.mContext,
                            playbackDelegate.mContext.getString(
                                R.string.cast_casting_to_device,
                                castSession.castDevice?.friendlyName
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                        castingToastShown = true
                    }

                    // Reset so a later error shows its toast again.
                    errorToastShown = false
                }
                // Loading only clears the error flag and shows no toast.
                MediaStatus.PLAYER_STATE_LOADING -> {
                    errorToastShown = false
                }
                else -> {
                    errorToastShown = false
                }
            }
        }
    }

    /**
     * These hooks are left empty, so metadata, queue, preload, request and ad updates are ignored.
     */
    override fun onMetadataUpdated() {
    }

    override fun onQueueStatusUpdated() {
    }

    override fun onPreloadStatusUpdated() {
    }

    override fun onSendingRemoteMediaRequest() {
    }

    override fun onAdBreakStatusUpdated() {
    }
}

/*
 * Invokes loadRemoteMedia with a null client, null load request data and a null callback.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

suspend fun PlaybackStarterDelegate.remoteMediaLoadContinuation() {
    loadRemoteMedia(remoteMediaClient = null, mediaLoadRequestData = null, callback = null)
}

/*
 * Resolves a media id through HalAPI, builds a typed recording from the response and passes it to
 * the delegate for remote loading.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

/** Fetches the recording and, when a cast session is connected, loads it remotely. */
internal suspend fun castRemoteRecording(
    delegate: PlaybackStarterDelegate,
    mediaId: String
): ReadableRepresentation? {
    val mediaRR = HalAPI.getHal(mediaId).responseRR
    if (mediaRR != null) {
        // The cast is unchecked, so a response of another type throws ClassCastException here.
        val media = HalObjectInstantiator.getObjectFromReadableRepresentation(mediaRR) as RecordingProgramMedia
        if (delegate.castSession != null && delegate.castSession!!.isConnected) {
            delegate.loadRemoteMedia(media)
        }
    }
    // Returned even without a connected session; null only when the fetch gave no representation.
    return mediaRR
}

/*
 * Runs castRemoteRecording on the main dispatcher, so the fetch and any remote load start there,
 * and returns the fetched representation.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import kotlinx.coroutines.Dispatchers
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

internal suspend fun recordingCastStarter(
    delegate: PlaybackStarterDelegate,
    mediaId: String
): ReadableRepresentation? = kotlinx.coroutines.withContext(Dispatchers.Main) {
    castRemoteRecording(delegate, mediaId)
}

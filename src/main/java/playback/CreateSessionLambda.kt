/*
 * Creates a media session for channel media only, then prepares the stream from the session's
 * playback link when one exists and the scope is still active.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media

suspend
fun CreateSessionLambda(scope: CoroutineScope, media: Media, delegate: RadioPlaybackDelegate) {
    if (media is ChannelMedia) {
        delegate.sessionViewModel.createMediaSession(media)
    }

    // Checked after session creation so that a cancelled scope does not go on to prepare a stream.
    if (scope.isActive) {
        val startPlaybackLink: Link? = delegate.sessionViewModel.playbackLink
        if (startPlaybackLink != null) {
            delegate.prepareStream(startPlaybackLink)
        }
    }
}

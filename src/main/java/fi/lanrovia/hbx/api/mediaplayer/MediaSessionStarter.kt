/*
 * Starts playback for the given media. A non-local location suspends the controller and updates
 * the remote session. A local one creates a media session and then starts playback.
 */
package fi.lanrovia.hbx.api.mediaplayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

suspend fun LanroviaPlaybackController.startMediaSession(scope: CoroutineScope, media: Media) {
    // Null is passed rather than media, so this media is not handed to the location lookup.
    val location = playbackStarter.getPlaybackLocation(null)
    if (location != PlaybackStarterDelegateBase.PlaybackLocation.LOCAL) {
        suspend()
        updatePlaybackSessionRemote()
    } else {
        // Only ChannelMedia, VodMedia and RecordingProgramMedia get a session. Any other Media
        // type skips session creation but still reaches the playback start below.
        when (media) {
            is ChannelMedia -> sessionViewModel.createMediaSession(media)
            is VodMedia -> sessionViewModel.createMediaSession(media)
            is RecordingProgramMedia -> sessionViewModel.createMediaSession(media)
        }
        // Skips playback once the scope has been cancelled, for example during session creation.
        if (scope.isActive)
            startPlayback()
    }
}

/*
 * Starts a channel on the radio delegate. With uriCheck set and no link or playable, the channel
 * is fetched and the function returns. Otherwise, after the access check, the channel becomes
 * current media and plays from its playable, its link, or the view model's existing link.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch
import playback.FetchChannelLambda
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

fun RadioPlaybackDelegate.RadioChannelPlaybackStarter(uriCheck: Boolean, channel: ChannelMedia) {
    // XrTV API: Make sure channel is playable.
    if (uriCheck && !channel.hasPlaybackLink && !channel.hasPlayable()) {
        Log.w(RadioPlaybackDelegate.TAG, "Stream has no uri defined.")
        // The fetch runs on the lifecycle scope and is not awaited.
        lifecycle.coroutineScope.launch {
            FetchChannelLambda(this@RadioChannelPlaybackStarter, channel)
        }
        return
    }
    if (!checkChannelAccess(channel))
        return
    sessionViewModel.expireSession()
    sessionViewModel.currentMedia = channel
    sessionViewModel.setCastableMediaInfo(sessionViewModel.currentMedia)
    if (channel.hasPlayable()) {
        // A playable takes priority over a playback link and recreates the session instead of
        // preparing a stream.
        recreateSessionAndRestartPlayback()
    } else if (channel.hasPlaybackLink) {
        // The link is stored even when null, but prepareStream runs only for a non-null link.
        sessionViewModel.playbackLink = channel.playbackLink?.also {
            prepareStream(it)
        }
    } else
        sessionViewModel.playbackLink?.also {
            prepareStream(it)
        }
}

/*
 * Starts a live channel on the controller. A true uriCheck stops playback, reopens the channel
 * asynchronously and returns, and a failed access check returns quietly. Otherwise the old session
 * is expired and the channel becomes current media before playback runs remotely or locally.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.util.Log
import androidx.lifecycle.coroutineScope
import fi.lanrovia.hbx.api.client.R
import kotlinx.coroutines.launch
import playback.openChannel
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun LanroviaPlaybackController.startChannelPlayback(channel: ChannelMedia, uriCheck: Boolean) {
    if (this.sessionViewModel.currentMedia === channel) {
        // Channel is already the current media; nothing else is done here.
        val tag = LanroviaPlaybackController.TAG
    }
    if (uriCheck) {
        Log.w(LanroviaPlaybackController.TAG, "Stream has no uri defined.")
        stopPlayback()
        // The launch is not awaited, so this function returns before openChannel runs.
        lifecycleOwner.lifecycle.coroutineScope.launch {
            this@startChannelPlayback.openChannel(channel)
        }
        return
    }
    if (!checkChannelAccess(channel))
        return
    hidePlaceholder()
    sessionViewModel.expireSession()
    sessionViewModel.currentMedia = channel
    secondaryBinding?.updateChannelData()
    sessionViewModel.setCastableMediaInfo(sessionViewModel.currentMedia)
    // Any location other than LOCAL hands the current media to a playback intent instead of the
    // local player.
    if (playbackStarter.getPlaybackLocation(channel) != PlaybackStarterDelegateBase.PlaybackLocation.LOCAL) {
        hideLoadingIndicator()
        playbackStarter.createPlaybackIntent(sessionViewModel.currentMedia, R.id.async_task_create_playback_session)
    } else {
        if (channel.hasPlayable()) {
            startLocalPlayback()
        } else if (channel.hasPlaybackLink) {
            sessionViewModel.playbackLink = channel.playbackLink
            startPlayback()
        } else
            startPlayback()
    }
}

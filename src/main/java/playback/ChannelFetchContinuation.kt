/*
 * Calls the controller's fetchChannel with a null channel argument.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

suspend fun LanroviaPlaybackController.channelFetchContinuation() {
    fetchChannel(channel = null)
}

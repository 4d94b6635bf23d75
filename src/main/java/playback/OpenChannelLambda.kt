/*
 * Resolves a channel through fetchChannel, then opens it with openMedia, passing false as the
 * flag.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun LanroviaPlaybackController.openChannel(channelMedia: ChannelMedia) {
    val channel = this.fetchChannel(channelMedia)
    this.openMedia(channel, false)
}

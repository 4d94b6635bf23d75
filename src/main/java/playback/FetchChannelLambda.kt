/*
 * Hands the given channel media straight to the radio delegate's fetchChannel.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend
fun FetchChannelLambda(delegate: RadioPlaybackDelegate, channelMedia: ChannelMedia) {
    delegate.fetchChannel(channelMedia)
}

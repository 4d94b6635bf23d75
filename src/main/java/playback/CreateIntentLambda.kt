/*
 * Suspends while the delegate builds a playback intent for the given channel media.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegateBase
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun PlaybackStarterDelegateBase.createIntent(channelMedia: ChannelMedia) {
    this.createPlaybackIntent(channelMedia)
}

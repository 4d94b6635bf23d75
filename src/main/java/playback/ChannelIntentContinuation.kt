/*
 * Asks the delegate for a channel playback intent; the cast makes the null select the ChannelMedia
 * overload.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend
fun ChannelIntentContinuation(delegate: PlaybackStarterDelegate) {
    delegate.createPlaybackIntent(null as ChannelMedia?)
}

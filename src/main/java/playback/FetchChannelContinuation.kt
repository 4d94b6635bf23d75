/*
 * Asks the radio playback delegate to fetch a channel, passing null.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate

suspend
fun FetchChannelContinuation(delegate: RadioPlaybackDelegate) {
    delegate.fetchChannel(null)
}

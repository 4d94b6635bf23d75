/*
 * Calls the delegate's pushToStb with a null argument.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

suspend
fun PushToStbContinuation(delegate: PlaybackStarterDelegate) {
    delegate.pushToStb(null)
}

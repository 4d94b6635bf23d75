/*
 * Calls the delegate's startTrailerPlayback with a null argument.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

suspend
fun VodIntentContinuation(delegate: PlaybackStarterDelegate) {
    delegate.startTrailerPlayback(null)
}

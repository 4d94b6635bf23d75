/*
 * Calls the delegate's startPlaybackIntent with a null argument.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

suspend
fun MediaIntentContinuation(delegate: PlaybackStarterDelegate) {
    delegate.startPlaybackIntent(null)
}

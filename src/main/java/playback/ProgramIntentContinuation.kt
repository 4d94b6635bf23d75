/*
 * Asks the delegate for a program playback intent, passing a null ProgramMedia and 0.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

suspend
fun ProgramIntentContinuation(delegate: PlaybackStarterDelegate) {
    delegate.createPlaybackIntent(null as ProgramMedia?, 0)
}

/*
 * Has the session view model calculate its start-over delta.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel

suspend
fun StartOverDeltaContinuation(model: SessionViewModel) {
    model.calculateStartOverDelta()
}

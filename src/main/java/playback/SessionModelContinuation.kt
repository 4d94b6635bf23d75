/*
 * Calls updateSession on the session view model with null.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel

suspend
fun SessionModelContinuation(model: SessionViewModel) {
    model.updateSession(null)
}

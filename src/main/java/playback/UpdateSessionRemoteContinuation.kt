/*
 * Passes straight through to the controller's updatePlaybackSessionRemote, with no arguments.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

suspend
fun UpdateSessionRemoteContinuation(controller: LanroviaPlaybackController) {
    controller.updatePlaybackSessionRemote()
}

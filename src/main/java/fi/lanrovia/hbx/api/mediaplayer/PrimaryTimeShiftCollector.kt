/*
 * Collects time-shift availability through the primary binding, doing nothing if it is null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.PrimaryTimeShiftCollector() {
    primaryBinding?.collectHasTimeShiftState()
}

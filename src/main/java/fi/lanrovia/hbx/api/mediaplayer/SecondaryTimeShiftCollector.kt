/*
 * Collects time-shift availability through the secondary binding, doing nothing if it is null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.SecondaryTimeShiftCollector() {
    secondaryBinding?.collectHasTimeShiftState()
}

/*
 * Collects paused state through the secondary binding, doing nothing if it is null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.SecondaryPausedStateCollector() {
    secondaryBinding?.collectIsPausedState()
}

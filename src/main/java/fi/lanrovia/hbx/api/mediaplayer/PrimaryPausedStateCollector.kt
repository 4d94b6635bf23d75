/*
 * Collects paused state through the primary binding, doing nothing if it is null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.PrimaryPausedStateCollector() {
    primaryBinding?.collectIsPausedState()
}

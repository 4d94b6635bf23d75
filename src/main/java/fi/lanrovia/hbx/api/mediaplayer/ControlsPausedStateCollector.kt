/*
 * Collects paused state through the primary binding, skipping when it is null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.ControlsPausedStateCollector() {
    primaryBinding?.collectIsPausedState()
}

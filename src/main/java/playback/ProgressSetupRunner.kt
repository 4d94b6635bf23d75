/*
 * Suspending wrapper that forwards the enabled flag to the controller's progress collector setup.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

internal suspend fun progressSetupRunner(
    controller: LanroviaPlaybackController,
    enabled: Boolean
) {
    controller.setupProgressCollector(enabled)
}

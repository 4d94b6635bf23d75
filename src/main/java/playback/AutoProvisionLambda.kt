package playback

import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

/** Auto-provision using ProvisionDelegate. */
suspend fun LanroviaPlaybackController.autoProvision() {
    val provisionDelegate: ProvisionDelegate = this.provisionDelegate
    // Always forces provisioning; the player has reported a DRM error.
    provisionDelegate.autoProvision(force = true)
}

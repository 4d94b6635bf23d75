package playback

import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

/** Auto-provision using ProvisionDelegate. */
suspend fun LanroviaPlaybackController.autoProvision() {
    val provisionDelegate: ProvisionDelegate = this.provisionDelegate
    // Always passes true; this helper never requests non-automatic provisioning.
    provisionDelegate.autoProvision(autoProvision = true)
}

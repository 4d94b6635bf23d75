/*
 * Collects the application's selected-playback-device flow with a TargetFlowCollector built from
 * the provider, suspending until the flow completes or is cancelled.
 */
package cast.coroutines

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import fi.lanrovia.hbx.api.cast.CastActionProvider

suspend fun collectCastActions(provider: CastActionProvider) {
    LanroviaMobileApplication.selectedPlaybackDeviceFlow
        .collect(TargetFlowCollector(provider, 14))
}

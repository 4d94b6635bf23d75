/*
 * Collects the application's current-activity flow into a TargetFlowCollector built from the given
 * scope and the value 13; run stays suspended until that collection ends.
 */
package app.viewmodel.coroutines

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.app.LanroviaMobileApplication
import kotlinx.coroutines.CoroutineScope

class CollectActivityFlowCoroutine(
    private val viewModel: AppViewModel,
    private val scope: CoroutineScope
) {
    suspend fun run() {
        // Throws ClassCastException if the view model's context is not a LanroviaMobileApplication.
        val app = viewModel.context as LanroviaMobileApplication
        app.currentActivityFlow.collect(TargetFlowCollector(scope, 13))
    }
}

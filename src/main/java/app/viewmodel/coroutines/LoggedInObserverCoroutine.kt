/*
 * Collects the view model's logged-in flow into a TargetFlowCollector built from the view model
 * and 12, suspending for as long as collection lasts.
 */
package app.viewmodel.coroutines

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.app.AppViewModel

class LoggedInObserverCoroutine(private val viewModel: AppViewModel) {
    suspend fun run() {
        viewModel.loggedInFlow.collect(TargetFlowCollector(viewModel, 12))
    }
}

/*
 * Suspends while the view model refreshes its NPVR access limits.
 */
package fi.lanrovia.hbx.api.app

class NpvrLimitsCollector(private val viewModel: AppViewModel) {

    suspend fun collect() {
        this.viewModel.updateNPVRAccessLimits()
    }
}

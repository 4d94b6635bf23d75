/*
 * Receives record access statuses from a flow and mirrors them in the recordings fragment's
 * warning view: full and almost-full statuses show it with a matching message, and any other
 * status hides it.
 */
package fi.lanrovia.hbx.api.client.ui

import android.view.View
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.flow.FlowCollector

class RecordAccessStatusCollector(
    private val fragment: RecordingsFragment
) : FlowCollector<AppViewModel.RecordAccessStatus> {
    /**
     * requireContext inside emit assumes the fragment is attached while the flow is collected.
     */
    override suspend fun emit(value: AppViewModel.RecordAccessStatus) {
        when (value) {
            AppViewModel.RecordAccessStatus.FULL -> {
                // The visibility change is skipped when warningView is null, but
                // StringService.setText still receives it.
                fragment.warningView?.setVisibility(View.VISIBLE)
                StringService.setText(
                    fragment.requireContext(),
                    R.string.recordings_warning_full,
                    fragment.warningView
                )
            }
            AppViewModel.RecordAccessStatus.ALMOST_FULL -> {
                fragment.warningView?.setVisibility(View.VISIBLE)
                StringService.setText(
                    fragment.requireContext(),
                    R.string.recordings_warning_almost_full,
                    fragment.warningView
                )
            }
            else -> {
                // Any other status (NORMAL) hides the warning, so no stale text stays
                // visible.
                fragment.warningView?.setVisibility(View.GONE)
            }
        }
    }
}

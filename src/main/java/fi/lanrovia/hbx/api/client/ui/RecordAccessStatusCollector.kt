package fi.lanrovia.hbx.api.client.ui

import android.view.View
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.flow.FlowCollector

class RecordAccessStatusCollector(
    private val fragment: RecordingsFragment
) : FlowCollector<AppViewModel.RecordAccessStatus> {
    override suspend fun emit(value: AppViewModel.RecordAccessStatus) {
        // Matching is by ordinal, so reordering RecordAccessStatus constants changes which warning
        // shows: 2 means full and 1 means almost full.
        when (value.ordinal) {
            2 -> {
                fragment.warningView?.setVisibility(View.VISIBLE)
                StringService.setText(
                    fragment.requireContext(),
                    R.string.recordings_warning_full,
                    fragment.warningView
                )
            }
            1 -> {
                fragment.warningView?.setVisibility(View.VISIBLE)
                StringService.setText(
                    fragment.requireContext(),
                    R.string.recordings_warning_almost_full,
                    fragment.warningView
                )
            }
            else -> {
                // Any other ordinal, including 0, hides the warning, so no stale text stays
                // visible.
                fragment.warningView?.setVisibility(View.GONE)
            }
        }
    }
}

/*
 * Shows or hides the recordings warning text according to the recording access status.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.view.View
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService

internal fun RecordingsListComponent.updateRecordingWarning(recordAccessStatus: AppViewModel.RecordAccessStatus) {
    when (recordAccessStatus) {
        // FULL and ALMOST_FULL both make the warning visible and set their own string resource.
        AppViewModel.RecordAccessStatus.FULL -> {
            mtvWarning.visibility = View.VISIBLE
            StringService.setText(requireContext(), R.string.recordings_warning_full, mtvWarning)
        }
        AppViewModel.RecordAccessStatus.ALMOST_FULL -> {
            mtvWarning.visibility = View.VISIBLE
            StringService.setText(requireContext(), R.string.recordings_warning_almost_full, mtvWarning)
        }
        else -> {
            // GONE removes the warning from layout; its old text is left and is replaced the next
            // time it shows.
            mtvWarning.visibility = View.GONE
        }
    }
}

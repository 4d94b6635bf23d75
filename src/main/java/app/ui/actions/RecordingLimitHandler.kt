/*
 * Turns each recording quota status into the toolbar's limit warning by picking a string resource
 * and a visibility for the warning view. When the view is null, the safe calls skip the visibility
 * changes.
 */
package app.ui.actions

import android.view.View
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the recording limit warning of the toolbar for FULL and ALMOST_FULL; any other status
 * hides it.
 */
class RecordingLimitHandler(
    private val fragment: ChannelToolBarFragment
) : FlowCollector<AppViewModel.RecordAccessStatus> {
    override suspend fun emit(value: AppViewModel.RecordAccessStatus) {
        // The view is fetched for each value instead of being kept, because the fragment may hold
        // a different view or none. requireContext() below throws when the fragment is detached.
        val warningView = fragment.limitWarningText
        when (value) {
            AppViewModel.RecordAccessStatus.FULL -> {
                warningView?.visibility = View.VISIBLE
                StringService.setText(fragment.requireContext(), R.string.recordings_warning_full, warningView)
            }
            AppViewModel.RecordAccessStatus.ALMOST_FULL -> {
                warningView?.visibility = View.VISIBLE
                StringService.setText(fragment.requireContext(), R.string.recordings_warning_almost_full, warningView)
            }
            else -> warningView?.visibility = View.GONE
        }
    }
}

/*
 * Suspends while collecting the toolbar fragment's selected-date flow, handing each emitted date
 * to a TargetFlowCollector tied to that fragment.
 */
package app.ui.actions

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment

internal class ChannelDateSelectionCollector(
    private val fragment: ChannelToolBarFragment
) {
    suspend operator fun invoke() {
        fragment.dateSelectorViewModel
            .currentSelectedDateFlow
            .collect(TargetFlowCollector(fragment, 19))
    }
}

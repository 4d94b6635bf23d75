/*
 * Suspends while collecting the EPG fragment's selected-date flow, handing each date to a
 * TargetFlowCollector tied to that fragment.
 */
package app.ui.actions

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment

internal class TabloidDateSelectionCollector(
    private val fragment: TabloidEpgFragment
) {
    suspend operator fun invoke() {
        fragment.dateSelectorViewModel
            .currentSelectedDateFlow
            .collect(TargetFlowCollector(fragment, 20))
    }
}

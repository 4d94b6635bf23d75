/*
 * Forwards each selected date to the EPG fragment; the kind-2 handling ignores a date equal to the
 * current one.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.CatchupEpgFragment

class SelectedDateCollector(
    private val fragment: CatchupEpgFragment
) {
    suspend operator fun invoke() {
        fragment.dateSelectorViewModel.currentSelectedDateFlow.collect {
            CatchupEpgFlowCollector(2, fragment).emit(it)
        }
    }
}

/*
 * Forwards every recordings state from the view model to the EPG fragment as a kind-0 list update.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.CatchupEpgFragment

class RecordingsStateCollector(
 private val fragment: CatchupEpgFragment
)
{
    suspend operator fun invoke()
    {
        fragment.recordingsViewModel.recordingsStateFlow.collect {
            CatchupEpgFlowCollector(0, fragment).emit(it)
        }
    }
}

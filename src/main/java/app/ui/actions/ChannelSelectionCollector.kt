/*
 * Makes the first channel the selected one, then forwards each non-null current channel to the
 * fragment as a kind-1 channel selection. It stays suspended while collection runs.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.CatchupEpgFragment
import kotlinx.coroutines.flow.filterNotNull

class ChannelSelectionCollector(
    private  val fragment: CatchupEpgFragment
) {
    suspend operator fun invoke() {
        fragment.channelSelectorViewModel.initWithFirstChannelSelected()
        fragment.channelSelectorViewModel.currentChannelFlow
            .filterNotNull()
            .collect {
                CatchupEpgFlowCollector(1, fragment).emit(it)
            }
    }
}

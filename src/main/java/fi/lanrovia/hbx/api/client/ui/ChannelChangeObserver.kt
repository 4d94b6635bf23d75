package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

class ChannelChangeObserver(
    private val fragment: RecordingsListFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each later channel rebuilds the filter and resets the recordings list through collector kind
     * 0.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip the current channel and react only to later changes
        fragment.channelSelectorViewModel.currentChannelFlow
            .drop(1)
            .collect(RecordingsFlowCollector(fragment, 0))
    }
}

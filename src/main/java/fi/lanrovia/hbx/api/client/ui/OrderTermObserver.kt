package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

class OrderTermObserver(
    private val fragment: RecordingsListFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each later order term updates the wanted order, the filter and the list through collector
     * kind 1.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip the current order term and react only to later changes
        fragment.orderSelectorViewModel.selectedOrderTermStateFlow
            .drop(1)
            .collect(RecordingsFlowCollector(fragment, 1))
    }
}

/*
 * Collects the date selector view model's currentSelectedDateFlow into a TargetFlowCollector built
 * with the fragment and 4.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.lifecycle.TargetFlowCollector
import kotlinx.coroutines.CoroutineScope

class SelectedDateCollectCoroutine(private val fragment: DateSelectorFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val day = fragment.dateSelectorViewModel.currentSelectedDateFlow
        day.collect(TargetFlowCollector(fragment, 4));
    }
}

/*
 * Feeds each total hit count from the view model into the fragment's count state through collector
 * kind 2.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope

class HitCountObserver(
    private val fragment: RecordingsListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.totalHitResultCountStateFlow.collect(RecordingsFlowCollector(fragment, 2))
    }
}

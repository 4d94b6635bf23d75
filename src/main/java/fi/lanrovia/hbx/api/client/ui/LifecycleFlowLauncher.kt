/*
 * Replaces an earlier list-collecting job with one tied to the lifecycle. The old job is cancelled
 * and awaited first, then a ListStateCollector runs while the owner is at least STARTED.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow

internal class LifecycleFlowLauncher(
    private val previousJob: Job?,
    private val owner: LifecycleOwner,
    private val primaryFlow: Flow<List<@JvmSuppressWildcards Any>>,
    private val secondaryFlow: Flow<Boolean>,
    private val delegate: DefaultListInformationDelegate
) {
    suspend fun run() {
        previousJob?.cancelAndJoin()
        // Collection starts again from scratch each time the owner returns to STARTED.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ListStateCollector(primaryFlow, secondaryFlow, delegate).run()
        }
    }
}

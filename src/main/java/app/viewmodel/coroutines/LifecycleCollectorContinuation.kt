/*
 * Emits false into the wrapped collector and suspends until that emit returns.
 */
package app.viewmodel.coroutines

import androidx.lifecycle.TargetFlowCollector

class LifecycleCollectorContinuation(
    private val collector: TargetFlowCollector
) {
    suspend fun run() {
        collector.emit(false)
    }
}

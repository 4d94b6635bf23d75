package app.viewmodel.coroutines

import androidx.lifecycle.u_2

class LifecycleCollectorContinuation(
    private val collector: u_2
) {
    /**
     * Passes false to the collector and finishes once that call returns.
     */
    suspend fun run() {
        collector.emit(false)
    }
}

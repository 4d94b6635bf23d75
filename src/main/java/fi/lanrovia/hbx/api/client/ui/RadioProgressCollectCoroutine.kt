/*
 * Feeds ProgressBarUpdater from an endless flow, so invoke suspends until its coroutine is
 * cancelled.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

class RadioProgressCollectCoroutine(private val fragment: RadioFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Ticks once per second to refresh the progress bar
        flow {
            while (true) {
                // Waiting before emitting means the bar first updates one second after start.
                delay(1000)
                emit(Unit)
            }
        }.collect(ProgressBarUpdater(fragment))
    }
}

/*
 * Logs the same warning as CaughtErrorLogger, but the block body makes it return Unit.
 */
package app.programs

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend fun ErrorLogger(collector: FlowCollector<*>, error: Throwable) {
    Logger.w { "Caught $error" }
}

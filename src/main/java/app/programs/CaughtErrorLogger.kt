/*
 * Logs the error at warning level, building the message only when that level is enabled.
 */
package app.programs

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend fun CaughtErrorLogger(
    collector: FlowCollector<*>,
    error: Throwable,
) = Logger.w { "Caught $error" }

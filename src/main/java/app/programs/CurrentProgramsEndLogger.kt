/*
 * Logs a fixed verbose message when collection of current programs ends, leaving out the error.
 */
package app.programs

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend fun CurrentProgramsEndLogger(
    collector: FlowCollector<*>,
    error: Throwable,
) = Logger.v { "Collection current programs ended" }

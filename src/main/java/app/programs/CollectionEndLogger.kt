/*
 * Logs a fixed verbose message when collection ends; the passed error is not included.
 */
package app.programs

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.FlowCollector

private suspend fun CollectionEndLogger(
    collector: FlowCollector<*>,
    error: Throwable,
) = Logger.v { "Collection ended" }

/*
 * Writes a verbose "Collection ended" log line; the collector and throwable passed in do not
 * change it.
 */
package app.programs

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.FlowCollector

class CollectionEndedLogger {
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable?) {
        Logger.v { "Collection ended" }
    }
}

/*
 * Drains the repository's query channel as a flow into a QueryRefreshCollector bound to the
 * producer scope. Once that finishes, it suspends until the scope is closed.
 */
package app.flow

import co.touchlab.kermit.Logger
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.consumeAsFlow
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

internal class AutoCompleteChannelProducer(
  private val repository: MediaAutoCompleteRepository,
) {
  suspend fun produce(producerScope: ProducerScope<Any?>) {
    try {
      repository.queryChannel
        .consumeAsFlow()
        .collect(QueryRefreshCollector(producerScope))
    } catch (ex: ClosedReceiveChannelException) {
      Logger.w(throwable = ex) { "Channel closed" }
    }

    // Keeps the producer alive until its channel is closed or cancelled, then runs
    // RefreshFlowExitLogger.
    producerScope.awaitClose(RefreshFlowExitLogger)
  }
}

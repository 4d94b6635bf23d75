/*
 * Close callback passed to awaitClose that logs a debug message when the refresh flow exits.
 */
package app.flow

import co.touchlab.kermit.Logger

internal object RefreshFlowExitLogger : () -> Unit {
  override fun invoke() {
    Logger.d { "Exited refresh flow" }
  }
}

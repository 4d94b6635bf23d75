/*
 * Loads the repository form, then collects query emissions debounced by 150 ms into a
 * TargetFlowCollector built with the repository and 18.
 */
package app.flow

import androidx.lifecycle.TargetFlowCollector
import co.touchlab.kermit.Logger
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

internal class AutoCompleteDebounceCollector(private val repository: MediaAutoCompleteRepository) {
  @OptIn(FlowPreview::class)
  suspend operator fun invoke() {
    repository.getFormRR()

    try {
      // Debounce passes on a query only after 150 ms without a newer one, so fast typing yields
      // just the last value.
      repository.queryFlow()
        .debounce(150L)
        .collect(TargetFlowCollector(repository, 18))
    } catch (t: Throwable) {
      Logger.e {
        "Exception from the flow: $t"
      }
    }
  }
}

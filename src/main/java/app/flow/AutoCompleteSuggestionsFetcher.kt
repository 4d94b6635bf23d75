/*
 * Fetches autocomplete suggestions for a single query and publishes them to the repository's
 * suggestionsState. A blank query clears the suggestions. Otherwise the form is filled with the
 * query and profile and sent, and the response aggregations are mapped to suggestions. The scope
 * is checked after each suspending step, so an inactive scope leaves the state untouched.
 */
package app.flow

import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.isActive
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.xrtv.forms.AutoCompleteQueryMediaForm
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

internal class AutoCompleteSuggestionsFetcher(
  private val repository: MediaAutoCompleteRepository,
  private val query: String,
) {
  @OptIn(ExperimentalCoroutinesApi::class)
  suspend fun fetch(scope: CoroutineScope) {
    val representation = repository.getFormRR()
    // The blank check comes after getFormRR, so suggestions are cleared even when no form is
    // available.
    if (query.isBlank()) {
      repository.suggestionsState.value = emptyList()
      return
    }
    // With no form or an inactive scope, the existing suggestions stay as they are.
    if (representation == null || !scope.isActive) {
      return
    }
    val form = AutoCompleteQueryMediaForm(representation).apply {
      this.complete = query
      this.profile = repository.queryProfile
    }
    val deferred = HalAPI.sendFormAsync(form)
    deferred.await()
    // The deferred has already completed after await, so getCompleted returns its result.
    val response = deferred.getCompleted()
    if (!scope.isActive) {
      return
    }
    // If aggregations are missing or are not a map, an empty map is used.
    val aggregationsAny = response.responseRR?.getValue("aggregations")
    // Keep only entries with a String key and a non-null value
    val aggregations: Map<String, Any> =
      if (aggregationsAny is Map<*, *>) {
        // A null value fails `is Any`. For example, {"a"→1, 2→"b", "c"→null} filters to {"a"→1}.
        if (aggregationsAny.entries.all { it.key is String && it.value is Any }) {
          @Suppress("UNCHECKED_CAST")
          aggregationsAny as Map<String, Any>
        } else {
          Logger.v("asMapOfType") { "Type check failed, filtering map content" }
          @Suppress("UNCHECKED_CAST")
          aggregationsAny.filter { it.key is String && it.value is Any } as Map<String, Any>
        }
      } else {
        emptyMap()
      }
    val suggestions = repository.mapAggregations(aggregations)
    Logger.d { "Got suggestions ${suggestions.joinToString(", ")}" }
    // Checked again so a scope that became inactive during mapping publishes nothing.
    if (!scope.isActive) {
      return
    }
    repository.suggestionsState.value = suggestions
  }
}

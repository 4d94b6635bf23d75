/*
 * Converts each untyped value to a string list before passing it to the wrapped collector.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.FlowCollector

class ListPreferenceFlowCollector(private val collector: FlowCollector<List<String>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A list made only of strings passes through unchanged, a mixed list keeps just its
        // strings, and anything else, null included, becomes an empty list.
        collector.emit(if (value is List<*>) if (value.all { it is String }) (value as List<String>) else value.filterIsInstance<String>() else listOf())
    }
}

/*
 * Forwards String values to the wrapped collector and drops everything else, including null.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.FlowCollector

class LocaleOptionPreferenceFlowCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is String)
            collector.emit(value)
    }
}

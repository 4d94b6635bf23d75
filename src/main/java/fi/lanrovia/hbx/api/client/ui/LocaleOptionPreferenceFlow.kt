/*
 * Wraps an untyped flow so that only its String values reach the downstream collector, through
 * LocaleOptionPreferenceFlowCollector.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocaleOptionPreferenceFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(LocaleOptionPreferenceFlowCollector(collector))
    }
}

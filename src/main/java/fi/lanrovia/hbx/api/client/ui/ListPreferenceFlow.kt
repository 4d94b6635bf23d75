/*
 * Wraps an untyped flow so that every upstream value reaches the downstream collector as a list of
 * strings, through ListPreferenceFlowCollector.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListPreferenceFlow(private val flow: Flow<Any?>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flow.collect(ListPreferenceFlowCollector(collector))
    }
}

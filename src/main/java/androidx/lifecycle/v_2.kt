/*
 * Collects a flow and re-emits every value into a LiveData scope.
 */
package androidx.lifecycle

import kotlinx.coroutines.flow.Flow

class v_2(val source: Flow<Any?>) {

    suspend fun collectInto(scope: LiveDataScope<Any?>) {
        source.collect(TargetFlowCollector(scope, 0))
    }
}

/*
 * Continuation for ProgramCollector.storePrograms: invokeSuspend saves the value it was resumed
 * with, flags the label and calls storePrograms again with null and itself.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.ProgramCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SetSourceContinuation(
    private val source: ProgramCollector,
    completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Any? = null
    lateinit var keys: Set<String>

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Under Kotlin's state-machine convention, the sign bit marks this call as a resume of
        // this object rather than a fresh call.
        label = label or Integer.MIN_VALUE
        return source.storePrograms(null, this)
    }
}

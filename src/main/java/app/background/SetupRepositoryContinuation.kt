/*
 * Continuation for EPGRepository.setupRepository: invokeSuspend saves the value it was resumed
 * with, flags the label and calls setupRepository again with itself.
 */
package app.background

import fi.lanrovia.hbx.api.hal.data.EPGRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SetupRepositoryContinuation(
    private val repository: EPGRepository,
    completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Any? = null
    lateinit var spilledRepository: EPGRepository

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Under Kotlin's state-machine convention, the sign bit marks this call as a resume, not a
        // fresh call.
        label = label or Integer.MIN_VALUE
        return repository.setupRepository(this)
    }
}

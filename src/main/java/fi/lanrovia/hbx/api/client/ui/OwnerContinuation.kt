@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fi.lanrovia.hbx.api.client.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Stores the resumed result, then calls navigateWhenLoggedIn again, passing itself as the
 * continuation.
 */
internal class OwnerContinuation(
    private val owner: MultiCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    // Required by coroutines internal for state tracking
    var label: Int = 0

    // Holds the collector while the call is suspended
    var outer: MultiCollector? = null

    // Holds the result of the suspension invocation
    var result: Result<Any?> = Result.success(null)

    // Required by coroutines for suspension
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and keeps its lower bits before re-entering the call.
        label = label or Int.MIN_VALUE

        // Re-enters the suspended call with this continuation
        return owner.navigateWhenLoggedIn(false, this)
    }
}

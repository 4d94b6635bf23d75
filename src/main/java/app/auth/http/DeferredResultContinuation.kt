/*
 * Wraps a Deferred whose value resume obtains through getResult; deferred must be assigned
 * beforehand.
 */
package app.auth.http

import kotlinx.coroutines.Deferred

import tv.lanrovia.hyper.api.model.common.getResult

internal class DeferredResultContinuation {

    lateinit var deferred: Deferred<*>
    var result: Any? = null
    suspend fun resume() = deferred.getResult()
}

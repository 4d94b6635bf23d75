/*
 * Maps every source element through transform in separate async coroutines of the receiver scope,
 * then awaits each, preserving source order.
 */
package app.auth.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class AsyncMapLambda(
    private val source: Iterable<Any?>,
    private val transform: suspend (Any?) -> Any?,
) {
    suspend fun CoroutineScope.mapAsync() = source.map {
        async { transform(it) }
    }.map { it.await() }
}

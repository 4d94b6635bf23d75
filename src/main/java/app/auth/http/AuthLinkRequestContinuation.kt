/*
 * Stores an HttpResponse and a result slot; resume passes response to requestNewAuthLink with a
 * null second argument.
 */
package app.auth.http

import io.ktor.client.statement.HttpResponse

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class AuthLinkRequestContinuation(private val functions: HBXAuthFunctions) {
    /**
     * Assign before resume, since reading an unset lateinit property throws.
     */
    lateinit var response: HttpResponse
    var result: Any? = null

    suspend fun resume() = functions.requestNewAuthLink(response, null)
}

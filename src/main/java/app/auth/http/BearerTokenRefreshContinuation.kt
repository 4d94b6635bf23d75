/*
 * Holds a BearerAuthProvider and a result slot; resume asks refreshToken to refresh through that
 * provider, which must be assigned first.
 */
package app.auth.http

import io.ktor.client.plugins.auth.providers.BearerAuthProvider

import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

internal class BearerTokenRefreshContinuation(private val functions: HBXAuthFunctions) {
    lateinit var provider: BearerAuthProvider
    var result: Any? = null

    suspend fun resume() = functions.refreshToken(provider)
}

/*
 * Turns the shared stored token list into Ktor BearerTokens for the auth plugin's load step, or
 * null when no usable token exists.
 */
package app.http.client

import co.touchlab.kermit.Logger
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import tv.lanrovia.hyper.api.client.BearerToken

class BearerTokenProvider(
    private val tokens: List<BearerToken>,
    private val authConfig: BearerAuthConfig,
) {

    /**
     * Searches from the end, so for tokens [A, B, C] where C has an empty access token, B is
     * returned.
     */
    suspend fun loadTokens(): BearerTokens? {
        // Return the last bearer token that has a non-empty access token.
        val token = tokens.findLast { token -> token.accessToken.isNotEmpty() }
            ?: run {
                Logger.w("HttpClient") { "No bearer token found!" }
                return null
            }

        return BearerTokens(
            accessToken = token.accessToken,
            refreshToken = token.refreshToken
        )
    }

}

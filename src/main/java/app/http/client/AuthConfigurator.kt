/*
 * Configures Ktor bearer authentication for a client from a shared list of stored tokens, acting
 * as a function object whose integer kind selects the job. Kind 1 receives the Auth plugin config
 * and registers a bearer provider backed by a kind-0 instance with the same payload and flag. Kind
 * 0 wires three callbacks: initial token loading, token refresh through a form post to the token
 * endpoint, and a per-request check. That check refreshes the access token when needed and decides
 * whether to attach it without waiting for a challenge.
 */
package app.http.client

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.discardRemaining
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.BearerToken
import tv.lanrovia.hyper.api.client.createReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HBXAuthFunctions

// kind 0: bearer provider setup, 1: Auth plugin install
class AuthConfigurator(val kind: Int, val payload: Any, val plusForSpace: Boolean) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                // Both casts throw ClassCastException if the receiver or payload is not the type
                // kind 0 expects.
                val bearerAuthConfig = receiver as BearerAuthConfig
                val tokens = payload as List<BearerToken>

                bearerAuthConfig.loadTokens { BearerTokenProvider(tokens, bearerAuthConfig).loadTokens() }
                bearerAuthConfig.refreshTokens {
                    // Used only on a 429 reply, this returns the newest stored token pair whatever
                    // its refresh token holds, or null when the list is empty.
                    fun fallbackTokens() = tokens.lastOrNull()?.let {
                        BearerTokens(it.accessToken, it.refreshToken)
                    }
                    // Picks the newest token with a non-empty refresh token; when there is none,
                    // refresh yields null and no request is sent.
                    val token = (tokens.lastOrNull { !it.refreshToken.isNullOrEmpty() } ?: return@refreshTokens null).refreshToken
                        ?: return@refreshTokens null
                    // The request is marked as a refresh request so the Auth plugin does not try
                    // to authenticate or refresh it in turn.
                    val response = client.submitForm(
                        url = HttpClientHelper.tokenAuthUrl,
                        formParameters = Parameters.build {
                            append("grant_type", "refresh_token")
                            append("refresh_token", token)
                        },
                        block = { markAsRefreshTokenRequest() },
                    )
                    val json = try {
                        // A 429 is taken to mean a concurrent refresh already happened, so the
                        // body is drained and the stored tokens are reused instead of being
                        // parsed.
                        if (response.status == HttpStatusCode.TooManyRequests) {
                            Logger.w(HttpClient::class.java.simpleName) { "Too many requests, Perhaps already refreshed" }
                            response.discardRemaining()
                            return@refreshTokens fallbackTokens()
                        }
                        response.createReadableRepresentation()
                    } catch (e: SerializationException) {
                        Logger.w(HttpClient::class.java.simpleName, e)
                        null
                    }
                    if (json != null && HBXAuthFunctions.hasRequiredGrants(json)) {
                        // A null from storing the token also makes refresh yield null.
                        HBXAuthFunctions.createAndStoreBearerToken(json)?.let {
                            BearerTokens(it.accessToken, it.refreshToken)
                        }
                    } else {
                        null
                    }
                }
                bearerAuthConfig.sendWithoutRequest {
                    // With the flag set, tokens are never attached up front and go out only after
                    // the server answers with a challenge.
                    if (plusForSpace) {
                        return@sendWithoutRequest false
                    }
                    Logger.v(HttpClient::class.java.simpleName) { "Verifying access token lifetime" }
                    // Locking on the shared list makes concurrent requests verify one at a time,
                    // and runBlocking holds the calling thread until verification and any refresh
                    // finish.
                    synchronized(tokens) {
                        runBlocking(Dispatchers.Default) { HBXAuthFunctions.verifyAndRefreshAccessToken() }
                    }
                    val expected = HttpClientHelper.serviceUrl
                    // Only the host and the first non-empty path segment are compared: request
                    // segments ["", "api", "items"] and service segments ["api", "v1"] both give
                    // "api", so the token is attached.
                    var isOurEndpoint = (
                            it.url.host == expected.host
                                    && it.url.pathSegments.firstNotNullOfOrNull { segment ->
                                segment.ifEmpty { null }
                            } == expected.pathSegments.firstNotNullOfOrNull { segment ->
                                segment.ifEmpty { null }
                            }
                            )
                    if (!isOurEndpoint) {
                        Logger.d(HttpClient::class.java.simpleName) { "Not using bearer token with: ${it.url}" }
                    }
                    return@sendWithoutRequest isOurEndpoint
                }
            }
            1 -> {
                val auth = receiver as AuthConfig
                auth.bearer(AuthConfigurator(0, payload, plusForSpace))
            }

            // No other kind is ever constructed.
            else -> Unit
        }
    }
}

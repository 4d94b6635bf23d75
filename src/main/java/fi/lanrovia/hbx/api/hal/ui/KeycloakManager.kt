/*
 * Runs the Keycloak sign-in with AppAuth. login builds an authorization-code request from
 * AppAuthConfiguration and hands the browser intent to the caller's launcher. exchangeToken turns
 * the authorization response that the caller gets back into tokens. logout posts the stored
 * refresh token to the end-session endpoint. Each call creates its own AuthorizationService and
 * disposes of it when its work ends.
 */
package fi.lanrovia.hbx.api.hal.ui

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

/**
 * Sign-in through the Keycloak service with AppAuth: the browser login, the code exchange and the
 * sign-out of the stored session.
 */
class KeycloakManager(private val configuration: AppAuthConfiguration) {

    private val context get() = configuration.context

    fun login(launcher: ActivityResultLauncher<Intent>) {
        val request = AuthorizationRequest.Builder(
            configuration.serviceConfiguration,
            configuration.clientId,
            ResponseTypeValues.CODE,
            configuration.redirectUri
        ).setScope(AppAuthConfiguration.SCOPE).build()

        val service = AuthorizationService(context)
        try {
            launcher.launch(service.getAuthorizationRequestIntent(request))
        } finally {
            service.dispose()
        }
    }

    fun exchangeToken(response: AuthorizationResponse, callback: (TokenResponse?, AuthorizationException?) -> Unit) {
        val service = AuthorizationService(context)
        // dispose runs inside the callback, after the request has finished, so the service stays
        // alive for the whole exchange.
        service.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
            service.dispose()
            callback(tokenResponse, exception)
        }
    }

    /**
     * Ends the Keycloak session of the stored tokens and forgets them. The callback gets the
     * error, or the status code of the service's answer, on the main thread.
     */
    fun logout(callback: (Exception?, Int?) -> Unit) {
        // The tokens are read first and cleared before the request is sent, so they are gone
        // locally even when the request fails.
        val state = AppAuthState.read(context)
        val endpoint = configuration.serviceConfiguration.endSessionEndpoint
        AppAuthState.clear(context)
        val mainHandler = Handler(Looper.getMainLooper())
        // Android forbids network I/O on the main thread, so the request runs on a new thread and
        // the result is posted back through mainHandler.
        Thread {
            var error: Exception? = null
            var code: Int? = null
            try {
                val connection = URL(endpoint.toString()).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Without a stored refresh token the body carries only client_id.
                val body = "client_id=" + URLEncoder.encode(configuration.clientId, "UTF-8") +
                    (state?.tokenResponse?.refreshToken?.let { "&refresh_token=" + URLEncoder.encode(it, "UTF-8") } ?: "")
                connection.outputStream.use { it.write(body.toByteArray()) }
                code = connection.responseCode
                connection.disconnect()
            } catch (e: IOException) {
                error = e
            }
            // On an IOException, code stays null and error is set; otherwise error is null and
            // code holds the HTTP status.
            mainHandler.post { callback(error, code) }
        }.start()
    }
}

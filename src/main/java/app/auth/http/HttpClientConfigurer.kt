/*
 * Installs Logging configured by LanroviaLoggingInstaller, then ContentNegotiation configured by
 * JsonNegotiationInstaller, on any client configuration.
 */
package app.auth.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging

internal val HttpClientConfigurer: HttpClientConfig<*>.() -> Unit = {
    install(Logging, LanroviaLoggingInstaller)
    install(ContentNegotiation, JsonNegotiationInstaller)
}

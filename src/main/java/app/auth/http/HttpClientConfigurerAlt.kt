package app.auth.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging

/**
 * Same plugin order as HttpClientConfigurer, using the Alt installers.
 */
internal val HttpClientConfigurerAlt: HttpClientConfig<*>.() -> Unit = {
    install(Logging, LanroviaLoggingInstallerAlt)
    install(ContentNegotiation, JsonNegotiationInstallerAlt)
}

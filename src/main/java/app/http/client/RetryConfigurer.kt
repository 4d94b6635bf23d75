/*
 * Retries a request up to two more times on server error responses, waiting exponentially longer
 * between attempts.
 */
package app.http.client

import io.ktor.client.plugins.HttpRequestRetryConfig

object RetryConfigurer : (HttpRequestRetryConfig) -> Unit {

    override fun invoke(config: HttpRequestRetryConfig) {
        config.retryOnServerErrors(2)
        config.exponentialDelay()

    }

}

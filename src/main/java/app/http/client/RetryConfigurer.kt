package app.http.client

import io.ktor.client.plugins.HttpRequestRetry

object RetryConfigurer : (HttpRequestRetry.Configuration) -> Unit {

    override fun invoke(config: HttpRequestRetry.Configuration) {
        // Up to 2 retries on 5xx responses, with exponentially growing delays.
        config.retryOnServerErrors(2)
        config.exponentialDelay()

    }

}

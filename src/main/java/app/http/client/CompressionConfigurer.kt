/*
 * Registers deflate and gzip for response decoding, with deflate preferred by its higher weight.
 */
package app.http.client

import io.ktor.client.plugins.compression.ContentEncodingConfig

object CompressionConfigurer : (ContentEncodingConfig) -> Unit {
    override fun invoke(config: ContentEncodingConfig) {
        config.deflate(1.0F)
        config.gzip(0.9F)
    }
}

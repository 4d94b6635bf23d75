package app.http.client

import io.ktor.client.plugins.compression.ContentEncoding

object CompressionConfigurer : (ContentEncoding.Config) -> Unit {
    override fun invoke(config: ContentEncoding.Config) {
        // Quality values rank deflate (1.0) above gzip (0.9).
        config.deflate(1.0F)
        config.gzip(0.9F)
    }
}

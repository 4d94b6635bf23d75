package app.auth.http

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

/**
 * Default Json instance, so unknown keys make decoding fail.
 */
internal val JsonNegotiationInstallerAlt: ContentNegotiationConfig.() -> Unit = {
    json(Json)
}

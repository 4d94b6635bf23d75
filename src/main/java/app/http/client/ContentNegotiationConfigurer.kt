/*
 * Registers a JSON converter whose Json starts from Json.Default settings and then applies
 * JsonConfigurer.
 */
package app.http.client

import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object ContentNegotiationConfigurer : (ContentNegotiationConfig) -> Unit {

    override fun invoke(config: ContentNegotiationConfig) {
        config.json(Json(Json.Default, JsonConfigurer))
    }

}

package app.http.client

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object ContentNegotiationConfigurer : (ContentNegotiation.Config) -> Unit {

    override fun invoke(config: ContentNegotiation.Config) {
        // Starts from Json.Default settings, then JsonConfigurer overrides them.
        config.json(Json(Json.Default, JsonConfigurer))
    }

}

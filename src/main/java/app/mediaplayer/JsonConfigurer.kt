/*
 * Sets a JSON builder to accept lenient input and to skip keys that the target classes do not
 * declare.
 */
package app.mediaplayer

import kotlinx.serialization.json.JsonBuilder

class JsonConfigurer : Function1<JsonBuilder, Unit> {
    override operator fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }

    companion object {
        @JvmField
        val INSTANCE = JsonConfigurer()
    }
}

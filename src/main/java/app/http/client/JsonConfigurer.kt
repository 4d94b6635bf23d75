/*
 * Sets the JSON options used by content negotiation: lenient parsing, skipping unknown keys and
 * pretty output, plus a contextual serializer for Representation.
 */
package app.http.client

import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import tv.lanrovia.hyper.api.client.representation.Representation
import tv.lanrovia.hyper.api.client.representation.RepresentationSerializer

object JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {

        builder.prettyPrint = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true

        builder.apply {
            // Assigning a new module replaces the serializers module inherited from Json.Default.
            serializersModule = SerializersModule {
                contextual(Representation::class, RepresentationSerializer)
            }
        }
    }

}

/*
 * Models a resource as named link lists, a property map and named lists of embedded child
 * representations, all empty by default; each child decodes through RepresentationSerializer.
 */
package tv.lanrovia.hyper.api.client.representation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Representation(
    @SerialName("_links")
    val links: Map<String, List<Link>> = emptyMap(),

    @SerialName("_properties")
    val properties: Map<String, JsonElement?> = emptyMap(),

    @SerialName("_embedded")
    val resources: Map<String, List<@Serializable(with = RepresentationSerializer::class) Representation>> = emptyMap(),
) {
    companion object {
        /**
         * Wraps the receiver in ReadableRepresentationImpl; as a companion member extension it
         * needs the companion in scope.
         */
        fun Representation.toReadableRepresentation(): ReadableRepresentationImpl {
            return ReadableRepresentationImpl(this)
        }
    }
}

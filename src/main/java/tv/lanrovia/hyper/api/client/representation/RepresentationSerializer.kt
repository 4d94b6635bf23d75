/*
 * Reshapes a raw JSON object so that it fits the fixed three-key Representation layout before
 * normal decoding. Top-level keys other than _links and _embedded, plus the entries of an
 * object-valued _properties, are merged into one _properties object. Entries under _links and
 * _embedded that hold a single object become one-element arrays.
 */
package tv.lanrovia.hyper.api.client.representation

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer

object RepresentationSerializer :
    JsonTransformingSerializer<Representation>(Representation.serializer()) {

    /** Wraps every single-object entry into a one-element array. */
    private fun normalizeLinks(element: JsonElement): JsonObject {
        require(element is JsonObject) { "The JSON element is not an object, as expected." }

        // Values that are not objects, such as arrays, pass through unchanged; an argument that is
        // not an object fails require with IllegalArgumentException.
        return element.entries.associate { (propertyName, linksElement) ->
            when (linksElement) {
                is JsonObject -> propertyName to JsonArray(listOf(linksElement))
                else -> propertyName to linksElement
            }
        }.let(::JsonObject)
    }

    override fun transformDeserialize(element: JsonElement): JsonElement {
        require(element is JsonObject) { "The JSON element is not an object, as expected." }

        val nestedProperties = mutableMapOf<String, JsonElement>()

        // Keys are processed in document order, so later ones overwrite earlier ones:
        // {"a":1,"_properties":{"a":2}} yields _properties {"a":2}, and the reversed order yields
        // {"a":1}. A _properties value that is not an object is dropped.
        return element
            .map { (key, value) ->
                when (key) {
                    "_properties" -> {
                        if (value is JsonObject) nestedProperties.putAll(value.toMap())
                        null
                    }

                    "_links", "_embedded" -> key to normalizeLinks(value)
                    else -> {
                        nestedProperties[key] = value
                        null
                    }
                }
            }
            .mapNotNull { it }
            .plus("_properties" to JsonObject(nestedProperties))
            .toMap()
            .let(::JsonObject)
    }
}

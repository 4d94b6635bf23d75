/*
 * Wraps a parsed Representation behind the ReadableRepresentation interface and computes every
 * view on each read from the wrapped links, properties and resources maps. Link accessors copy
 * each Link with its map key as rel. Property accessors turn raw JSON elements into plain Kotlin
 * values through toPlainValue. Embedded resources are wrapped in new instances on every access, so
 * this class keeps no state beyond the representation.
 */
package tv.lanrovia.hyper.api.client.representation

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ReadableRepresentationImpl(val representation : Representation) : ReadableRepresentation {

    /**
     * Returns null when the rel key is missing or its list is empty; otherwise returns the first
     * link, copied with rel set.
     */
    override fun getLinkByRel(rel: String): Link? = representation.links[rel]?.map { it.copy(rel = rel) }?.firstOrNull()
    override val links: List<Link>
        get() = representation.links.flatMap { (relation, links) -> links.map { it.copy(rel = relation) } }

    override fun getLinksByRel(rel: String): List<Link> = representation.links[rel]?.map { it.copy(rel = rel) } ?: emptyList()
    override val namespaces: Map<String, String> get() = emptyMap()
    /**
     * Returns null both when the property is absent and when it holds JSON null, because
     * toPlainValue turns null literals into null.
     */
    override fun getValue(name: String): Any? = representation.properties[name]?.let(Companion::toPlainValue)

    override val properties: Map<String, Any?>
        get() = representation.properties.mapValues {
            it.value?.let(Companion::toPlainValue)
        }

    /**
     * Only the first link stored under "self" is used.
     */
    override val resourceLink: Link? get() = representation.links["self"]?.firstOrNull()?.copy(rel = "self")
    /**
     * Also falls back to defaultValue when the stored value is JSON null.
     */
    override fun getValue(name: String, defaultValue: Any?): Any? = representation.properties[name]?.let(Companion::toPlainValue) ?: defaultValue

    override val resourceMap: Map<String, Collection<ReadableRepresentation>>
        get() = representation.resources.map { (relation, instances) ->
            relation to instances.map {
                ReadableRepresentationImpl(it)
            }
        }.toMap()

    override val resources: List<Pair<String, ReadableRepresentationImpl>>
        get() = representation.resources.flatMap { (relation, instances) ->
            instances.map {
                relation to ReadableRepresentationImpl(it)
            }
        }

    override fun getResourcesByRel(rel: String): List<ReadableRepresentation> {
        return representation.resources[rel]?.map { ReadableRepresentationImpl(it) } ?: emptyList()
    }

    /**
     * True only when the property map has no entries; a property that holds JSON null still counts
     * as an entry.
     */
    override fun hasNullProperties(): Boolean = representation.properties.isEmpty()

    override fun toString() = representation.toString()

    companion object {
        // Converts a JSON element into plain values: primitives, lists and maps.
        fun toPlainValue(element: JsonElement): Any? {
            return when(element) {
                is JsonPrimitive -> {
                    if (element.isString)
                        element.content
                    else {
                        when {
                            // Non-string primitives include JSON null, whose content is "null",
                            // and the literal is matched regardless of case.
                            element.content.equals("null", true) -> null
                            element.content.equals("true", true) -> true
                            element.content.equals("false", true) -> false
                            // Order matters: Int is tried before Long and Double, so "5" yields
                            // Int 5, "3000000000" overflows Int and yields Long, and "1.5" yields
                            // Double; any other unquoted token throws RepresentationException.
                            element.content.toIntOrNull() != null -> element.content.toInt()
                            element.content.toLongOrNull() != null -> element.content.toLong()
                            element.content.toDoubleOrNull() != null -> element.content.toDouble()
                            else -> throw RepresentationException("Unable to convert ${element.content} to Any")
                        }
                    }
                }
                is JsonArray -> {
                    // Arrays become Lists and objects become Maps, converted one element at a
                    // time, so nesting is kept.
                    element.map {
                        toPlainValue(it)
                    }
                }
                is JsonObject -> element.mapValues {
                    toPlainValue(it.value)
                }
            }
        }
    }
}

package tv.lanrovia.hyper.api.model.common.forms

import co.touchlab.kermit.Logger

import tv.lanrovia.hyper.api.createAssertion

/**
 * Returns this value as a map with [String] keys and non-null values; entries that don't fit are filtered out.
 * A value that is not a map yields an empty map.
 */
@Suppress("UNCHECKED_CAST")
private fun Any?.asMapOfType(): Map<String, Any> {
    if (this !is Map<*, *>) {
        return emptyMap()
    }

    // When every entry already fits, the same map is returned cast, not copied.
    if (entries.all { (k, v) -> k is String && v != null }) {
        return this as Map<String, Any>
    }

    Logger.v(tag = "asMapOfType") { "Type check failed, filtering map content" }

    // LinkedHashMap keeps the entries in their original order.
    val filteredMap = LinkedHashMap<String, Any>()

    for ((k, v) in this) {
        if (k is String && v != null) {
            filteredMap[k] = v
        }
    }

    return filteredMap
}

/**
 * Put a [value] into a nested map accessible through [path]
 *
 * @param path - the path separated with `/`
 * @param value - the value that should be put at the location described by [path]
 *
 * @see putPath
 */
fun MutableMap<String, Any>.putPath(path: String, value: Any) {
    // Blank segments are dropped, so "/a//b/" becomes [a, b]; an empty result makes last() throw
    // NoSuchElementException.
    val pathList = path.split('/').filter { it.isNotBlank() }

    return this.putPath(pathList, value)
}

/**
 * Put a [value] into a nested map accessible through [path]
 *
 * @param path - the path given as a list of strings
 * @param value - the value that should be put at the location given by [path]
 *
 * @see putPath
 */
fun MutableMap<String, Any>.putPath(path: List<String>, value: Any) {
    var location = this

    path.dropLast(1).forEach { pathElement ->
        if (location.containsKey(pathElement)) {
            // A nested map is copied and stored back, so the original map is never mutated; a
            // non-map value is replaced by an empty map.
            val nested = location[pathElement]?.asMapOfType()?.toMutableMap() ?: mutableMapOf()
            location[pathElement] = nested
            location = nested
        } else {
            location[pathElement] = mutableMapOf<String, Any>().also {
                location = it
            }
        }
    }

    // Any existing value at the final key is overwritten.
    location[path.last()] = value
}

/**
 * Utility for in-place updating of json-web-signatures within a IntentForms Assertion property using properties present.
 */
fun IntentForm.createAssertion(lockCode: String) {
    val assertion = mProperties[assertionKey] // Extract initial Json Web Signature data
        .asMapOfType()

    // Missing or non-map parts become empty maps, so createAssertion never receives null.
    val assertionTemplate = assertion["template"]
        .asMapOfType() // Extract template for creating json web signature

    val assertionTemplatePayload = assertionTemplate["payload"]
        .asMapOfType() // Extract payload of the template

    val assertionTemplateHeader = assertionTemplate["header"]
        .asMapOfType() // Extract header of the template

    val assertedData = createAssertion( // Create signed-json blob using template payload, header and lock code.
        assertionTemplatePayload,
        assertionTemplateHeader,
        lockCode
    )

    // The whole assertion property, template included, is replaced by the signed result.
    setPropertyValue(assertionKey, assertedData)
}

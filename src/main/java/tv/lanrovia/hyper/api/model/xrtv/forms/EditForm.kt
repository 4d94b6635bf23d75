/*
 * Collects edits to a server-described resource as an ordered list of entries, each a map with op,
 * path and an optional value, and serializes that list to JSON. The property descriptors in
 * mProperties, inherited from IntentForm, drive the checks: sanitizeValue applies the descriptor's
 * pattern and maxlength, and resolvePath or buildIndexedPath take the descriptor's path field or
 * fall back to slash plus the property name. Each successful edit call appends to patchOperations,
 * so the JSON keeps the order in which edits were made, and no method removes entries once added.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger

import kotlinx.serialization.json.Json

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.toJsonElement

public class EditForm(formRR: ReadableRepresentation) :
    IntentForm(IntentForm.fromReadableRepresentation(formRR)) {

    private val formValues: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Pending edits in call order; the edit methods append here, and only hasPendingOperations and
     * toFormString read it.
     */
    private val patchOperations: MutableList<Map<String, Any?>> = mutableListOf()

    // Scalar editing
    public fun setProperty(property: String, value: String): Boolean {
        // A null result means the value failed the descriptor's pattern, so nothing is recorded
        // and false is returned; an over-long value is trimmed rather than rejected.
        val sanitized = sanitizeValue(property, value)
        if (sanitized != null) {
            val path = resolvePath(property)
            patchOperations.add(
                mapOf(
                    "op" to PatchOperation.REPLACE.op,
                    "path" to path,
                    "value" to sanitized
                )
            )
            return true
        }
        return false
    }

    public fun setProperty(property: String, value: Int): Boolean {
        // Numeric edits bypass sanitizeValue and only require a descriptor whose type is number; a
        // property typed string returns false and records nothing.
        val desc = mProperties[property].asMapOfType<String, Any>()
        if (desc.isEmpty()) {
            Logger.d { "No such property available" }
            return false
        }
        val isNumber = desc[PROPERTY_KEY_TYPE] == PROPERTY_TYPE_NUMBER
        if (!isNumber) {
            Logger.d { "Field does not match the expected type" }
            return false
        }
        val path = resolvePath(property)
        patchOperations.add(
            mapOf(
                "op" to PatchOperation.REPLACE.op,
                "path" to path,
                "value" to value
            )
        )
        return true
    }

    public fun setBooleanProperty(property: String, value: Boolean): Boolean {
        val desc = mProperties[property].asMapOfType<String, Any>()
        val isBoolean = desc[PROPERTY_KEY_TYPE] == PROPERTY_TYPE_BOOLEAN
        if (!isBoolean) {
            Logger.d { "Field does not match the expected type" }
            return false
        }
        if (desc.isEmpty()) {
            Logger.d { "No such property available" }
            return false
        }
        val path = resolvePath(property)
        patchOperations.add(
            mapOf(
                "op" to PatchOperation.REPLACE.op,
                "path" to path,
                "value" to value
            )
        )
        return true
    }

    public fun removeProperty(property: String): Boolean {
        // Removal ignores the descriptor's type and validators, so an unknown property still gets
        // an entry at slash plus its name.
        val path = resolvePath(property)
        patchOperations.add(
            mapOf(
                "op" to PatchOperation.REMOVE.op,
                "path" to path
            )
        )
        return true
    }

    // Array editing
    public fun addProperty(property: String, value: String): Boolean {
        // For an array property the single value is checked against the items descriptor, not the
        // array's own descriptor.
        val sanitized = sanitizeValue(property, value)
        if (sanitized != null) {
            val path = resolvePath(property)
            patchOperations.add(
                mapOf(
                    "op" to PatchOperation.ADD.op,
                    "path" to path,
                    "value" to sanitized
                )
            )
            return true
        }
        return false
    }

    public fun addProperty(property: String, value: List<String>): Boolean {
        // Failing values are dropped and the entry is still recorded: if the pattern accepts only
        // 1, inputs a and 1 give the value [1], and an empty input gives an empty list.
        val sanitized = value.mapNotNull { sanitizeValue(property, it) }
        val path = resolvePath(property)
        patchOperations.add(
            mapOf(
                "op" to PatchOperation.ADD.op,
                "path" to path,
                "value" to sanitized
            )
        )
        return true
    }

    public fun setArrayProperty(property: String, value: String, pos: Int): Boolean {
        val sanitized = sanitizeValue(property, value)
        if (sanitized != null) {
            // Targets one element: property tags with no path field at pos 2 gives /tags/2; pos is
            // not checked against any bounds here.
            val path = buildIndexedPath(pos, property)
            patchOperations.add(
                mapOf(
                    "op" to PatchOperation.REPLACE.op,
                    "path" to path,
                    "value" to sanitized
                )
            )
            return true
        }
        return false
    }

    public fun setArrayProperty(property: String, value: List<String>): Boolean {
        val sanitized = value.mapNotNull { sanitizeValue(property, it) }
        // All-or-nothing, unlike the list add: a single value failing the pattern makes the sizes
        // differ, so nothing is recorded; truncated values still count as kept.
        if (value.size == sanitized.size) {
            val path = resolvePath(property)
            patchOperations.add(
                mapOf(
                    "op" to PatchOperation.REPLACE.op,
                    "path" to path,
                    "value" to sanitized
                )
            )
            return true
        }
        return false
    }

    public fun removeProperty(property: String, pos: Int): Boolean {
        val path = buildIndexedPath(pos, property)
        patchOperations.add(
            mapOf(
                "op" to PatchOperation.REMOVE.op,
                "path" to path
            )
        )
        return true
    }

    // Properties/Discoverability
    public fun getPropertyOptions(property: String): List<IntentForm.Option> {
        val desc = mProperties[property].asMapOfType<String, Any>()
        // Array properties carry their options under items, which are preferred; otherwise options
        // sit on the descriptor itself, and a missing or malformed list yields no options.
        val items = desc[PROPERTY_KEY_ITEMS].asMapOfType<String, Any>()
        val optionMaps = if (items.isNotEmpty()) {
            mapOptionsList(items[PROPERTY_KEY_OPTIONS])
        } else {
            mapOptionsList(desc[PROPERTY_KEY_OPTIONS])
        }
        return optionMaps.map { IntentForm.Option(it) }
    }

    // Serialization
    public fun hasPendingOperations(): Boolean {
        return patchOperations.isNotEmpty()
    }

    override fun toFormString(): String? {
        if (formValues.isNotEmpty()) {
            Logger.w { "Form data not set!" }
        }
        // Only the queued entries are serialized; the template and option selection of the base
        // form play no part.
        return patchOperations.toJsonElement().encodeToString()
    }

    private fun buildIndexedPath(pos: Int, property: String): String {
        // A path field on the descriptor replaces the default slash-plus-name, and the index is
        // appended to that base.
        val desc = mProperties[property] as Map<*, *>?
        val base = desc?.get(PROPERTY_FIELD_PATH) as String? ?: "/$property"
        return "$base/$pos"
    }

    private fun resolvePath(property: String): String {
        val desc = mProperties[property] as Map<*, *>?
        return desc?.get(PROPERTY_FIELD_PATH) as String? ?: "/$property"
    }

    private fun sanitizeValue(property: String, value: String): String? {
        val desc = mProperties[property].asMapOfType<String, Any>()
        // For arrays, validate against the item definition.
        val itemDesc = if (desc[PROPERTY_KEY_TYPE] == PROPERTY_TYPE_ARRAY) {
            desc[PROPERTY_KEY_ITEMS].asMapOfType<String, Any>()
        } else {
            desc
        }

        // Regex.matches needs the whole value to match, so a partial match is still rejected.
        val pattern = itemDesc[VALIDATION_PATTERN] as String?
        if (pattern != null &&
            !Regex(pattern).matches(value)
        ) {
            // value does not match pattern
            Logger.d { "$value does not match the pattern $pattern" }
            return null
        }

        // With maxlength 4, abcdef becomes abcd and the caller records the shortened value.
        val maxLength = itemDesc[VALIDATION_MAX_LENGTH] as Int?
        return if (maxLength != null && value.length > maxLength) {
            // value is too long
            value.substring(startIndex = 0, endIndex = maxLength)
        } else {
            value
        }
    }

    // Extractors/helpers
    // Returns the map with the expected key/value types; mismatching entries are dropped.
    private inline fun <reified K, reified V> Any?.asMapOfType(): Map<K, V> {
        // Non-map input, including null for a missing property, becomes an empty map, so callers
        // can look up keys without null checks.
        if (this !is Map<*, *>) return emptyMap()
        for ((key, value) in this) {
            // The first mismatching entry triggers a rebuild that keeps the matching entries in
            // their original order; if every entry matches, the original map is returned by an
            // unchecked cast.
            if (key is K && value is V) continue
            Logger.v("asMapOfType") { "Type check failed, filtering map content" }
            val filtered = LinkedHashMap<K, V>()
            for ((entryKey, entryValue) in this) {
                if (entryKey is K && entryValue is V) {
                    filtered[entryKey] = entryValue
                }
            }
            return filtered
        }
        @Suppress("UNCHECKED_CAST")
        return this as Map<K, V>
    }

    // Keeps only the map elements of an options list; anything that is not a list yields no options.
    @Suppress("UNCHECKED_CAST")
    private fun mapOptionsList(options: Any?): List<Map<String, Any?>> {
        if (options !is List<*>) return emptyList()
        // A list made only of maps is returned by cast; otherwise non-map elements are filtered
        // out, so a map followed by 5 yields one option.
        if (options.all { it is Map<*, *> }) {
            return options as List<Map<String, Any?>>
        }
        return options.filterIsInstance<Map<*, *>>() as List<Map<String, Any?>>
    }

    public companion object {
        private const val PROPERTY_FIELD_PATH = "path"
        public const val PROPERTY_MAC: String = "mac"
        public const val PROPERTY_MODEL: String = "model"
        public const val PROPERTY_FIRMWARE: String = "firmware"
        public const val PROPERTY_KEY_OPTIONS: String = "options"
        public const val PROPERTY_KEY_TYPE: String = "type"
        public const val PROPERTY_KEY_ITEMS: String = "items"
        public const val PROPERTY_TYPE_STRING: String = "string"
        public const val PROPERTY_TYPE_NUMBER: String = "number"
        public const val PROPERTY_TYPE_BOOLEAN: String = "boolean"
        public const val PROPERTY_TYPE_ARRAY: String = "array"
        public const val VALIDATION_PATTERN: String = "pattern"
        public const val VALIDATION_MAX_LENGTH: String = "maxlength"
        public const val PROPERTY_NAME: String = "name"
        public val json: Json.Default = Json
    }
}

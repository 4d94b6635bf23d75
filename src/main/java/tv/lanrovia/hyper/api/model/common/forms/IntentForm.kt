package tv.lanrovia.hyper.api.model.common.forms

import co.touchlab.kermit.Logger
import java.net.URLEncoder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.createAssertion
import tv.lanrovia.hyper.api.model.common.toJsonElement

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

    Logger.v("asMapOfType") { "Type check failed, filtering map content" }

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

/**
 * A HAL form: its self href is the target, its properties give the method, the content type, a
 * template that is posted as it is, the options to choose from and the property descriptors
 * (type, pattern, maxlength, path, options, items). Values set with [setPropertyValue] and the
 * value of the selected option (under [singleOptionsKey]) are added to the template when the form
 * is turned into its body by [toFormString].
 */
open class IntentForm(val formData: FormData) {

    /**
     * The parts of a form resource. [options] are built by the form from [optionMaps], through
     * [IntentForm.createOptionFrom], when the form is made.
     */
    class FormData(
        val href: String,
        val method: String,
        val type: String,
        val template: Map<String, Any?>,
        val optionMaps: List<Map<*, *>>,
        val properties: Map<String, Any?>,
    ) {
        var options: List<Option> = emptyList()
            internal set
    }

    /**
     * One choice of a form: its label, the value posted for it, and the target it stands for.
     */
    open class Option(properties: Map<*, *>) {

        enum class Type(val value: String) {
            NETWORK("network"),
            DEVICE("device"),
            UNKNOWN("");

            companion object {
                fun of(value: String?): Type =
                    entries.firstOrNull { it != UNKNOWN && it.value.equals(value, true) } ?: UNKNOWN
            }
        }

        /** An option with only a value, shown as [label]. */
        constructor(value: String, label: String = value) : this(mapOf(KEY_LABEL to label, KEY_VALUE to value))

        val label: String = properties[KEY_LABEL]?.toString() ?: properties[KEY_TITLE]?.toString() ?: ""
        val value: Any? = properties[KEY_VALUE]
        val href: String? = properties[KEY_HREF] as? String
        val title: String = properties[KEY_TITLE]?.toString() ?: label
        val type: Type = Type.of(properties[KEY_TYPE] as? String)
        /** Every entry of the option as the form gives it. */
        val properties: Map<*, *> = properties

        override fun equals(other: Any?): Boolean =
            other is Option && other.value == value && other.label == label && other.href == href

        override fun hashCode(): Int = (value?.hashCode() ?: 0) * 31 + label.hashCode()

        override fun toString(): String = label

        companion object {
            const val KEY_LABEL = "label"
            const val KEY_VALUE = "value"
            const val KEY_HREF = "href"
            const val KEY_TITLE = "title"
            const val KEY_TYPE = "type"
        }
    }

    /** The property descriptors of the form, by property name. */
    val mProperties: Map<String, Any?> = formData.properties

    /** Values set with [setPropertyValue]; they override the template. */
    val customValues: MutableMap<String, Any?> = linkedMapOf()

    /** Lock code (PIN) that signs the form's assertion. */
    var mLockCode: String? = null

    val href: String get() = formData.href
    val method: String get() = formData.method
    val type: String get() = formData.type

    val options: List<Option> get() = formData.options

    /** Index of the selected option in [options]; -1 when none is selected. */
    @set:JvmName("assignSelectedOptionIndex")
    var selectedOptionIndex: Int = -1
        set(value) {
            field = value
            explicitOption = null
        }

    private var explicitOption: Option? = null

    /** The selected option; it may also be one the form does not list. */
    @set:JvmName("assignSelectedOption")
    var selectedOption: Option?
        get() = explicitOption ?: options.getOrNull(selectedOptionIndex)
        set(value) {
            selectedOptionIndex = if (value == null) -1 else options.indexOf(value)
            explicitOption = value
        }

    @set:JvmName("assignLockCode")
    var lockCode: String?
        get() = mLockCode
        set(value) {
            mLockCode = value
        }

    /** The key the selected option's value is posted under. */
    open val singleOptionsKey: String
        get() = DEFAULT_OPTIONS_KEY

    /** The key of the property that holds the JSON web signature template. */
    open val assertionKey: String
        get() = DEFAULT_ASSERTION_KEY

    init {
        formData.options = formData.optionMaps.map { createOptionFrom(it) }
    }

    fun setSelectedOptionIndex(index: Int) {
        selectedOptionIndex = index
    }

    fun setSelectedOption(option: Option?) {
        selectedOption = option
    }

    fun setLockCode(code: String?) {
        lockCode = code
    }

    /** Sets [value] for the property [key]; a descriptor with a "path" places it at that path. */
    fun setPropertyValue(key: String, value: Any) {
        customValues[key] = value
    }

    open fun hasClientAssertion(): Boolean = false

    open fun createOptionFrom(optionMap: Map<*, *>): Option = Option(optionMap)

    /**
     * Checks the values against the descriptors' "pattern" and "maxlength"; values of properties
     * without a descriptor pass.
     */
    open fun validateFormData(jsonData: Map<String, Any?>): Boolean {
        jsonData.forEach { (key, value) ->
            val descriptor = mProperties[key] as? Map<*, *> ?: return@forEach
            val text = value as? String ?: return@forEach
            (descriptor[KEY_PATTERN] as? String)?.let { pattern ->
                if (!runCatching { Regex(pattern).matches(text) }.getOrDefault(true)) {
                    Logger.w { "Form value of $key does not match $pattern" }
                    return false
                }
            }
            (descriptor[KEY_MAX_LENGTH] as? Number)?.let { max ->
                if (text.length > max.toInt()) {
                    Logger.w { "Form value of $key is longer than $max" }
                    return false
                }
            }
        }
        return true
    }

    /**
     * The template with the custom values and the selected option's value; JSON, or URL encoded
     * when the form's type says so.
     */
    open fun toFormString(): String? {
        // A lock code signs the form's assertion template, as PurchaseIntentForm does.
        mLockCode?.takeIf { it.isNotEmpty() }?.let { createAssertion(it) }
        val data = LinkedHashMap<String, Any>()
        formData.template.forEach { (key, value) -> if (value != null) data[key] = value }
        selectedOption?.value?.let { data[singleOptionsKey] = it }
        customValues.forEach { (key, value) ->
            if (value == null) return@forEach
            val path = (mProperties[key] as? Map<*, *>)?.get(KEY_PATH) as? String
            if (!path.isNullOrBlank() && path.trim('/').isNotEmpty()) data.putPath(path, value) else data[key] = value
        }
        if (!validateFormData(data)) {
            Logger.w { "Invalid form: $data" }
        }
        return if (type == CONTENT_TYPE_FORM_URLENCODED) putMapToFormEncoded(data) else putMapToForm(data)
    }

    /** The map as "key=value&..." with the values URL encoded; nested maps are left out. */
    fun putMapToFormEncoded(map: Map<String, Any?>): String =
        map.entries.filter { it.value != null && it.value !is Map<*, *> }.joinToString("&") { (key, value) ->
            val text = if (value is Collection<*>) value.joinToString(" ") else value.toString()
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(text, "UTF-8")
        }

    /** The map as JSON text. */
    fun putMapToForm(map: Map<String, Any?>): String? = encodeToString(map.toJsonElement())

    protected fun encodeToString(element: JsonElement): String? = try {
        Json.encodeToString(JsonElement.serializer(), element)
    } catch (e: SerializationException) {
        Logger.e("IntentForm", e) { e.message ?: "" }
        null
    }

    companion object {
        const val KEY_HREF = "href"
        const val KEY_METHOD = "method"
        const val KEY_TYPE = "type"
        const val KEY_TEMPLATE = "template"
        const val KEY_OPTIONS = "options"
        const val KEY_PROPERTIES = "properties"
        const val KEY_PATTERN = "pattern"
        const val KEY_MAX_LENGTH = "maxlength"
        const val KEY_PATH = "path"
        const val DEFAULT_OPTIONS_KEY = "option"
        const val DEFAULT_ASSERTION_KEY = "assertion"
        const val DEFAULT_METHOD = "POST"
        const val CONTENT_TYPE_JSON = "application/json"
        const val CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded"

        /**
         * Reads a form resource: the target is the self link (or else the "target" link or an
         * "href" property); the method defaults to POST and the type to JSON.
         */
        @JvmStatic
        fun fromReadableRepresentation(formRR: ReadableRepresentation): FormData {
            val href = formRR.resourceLink?.href
                ?: formRR.getLinkByRel("target")?.href
                ?: formRR.getValue(KEY_HREF) as? String ?: ""
            val method = (formRR.getValue(KEY_METHOD) as? String)?.uppercase() ?: DEFAULT_METHOD
            val type = formRR.getValue(KEY_TYPE) as? String ?: CONTENT_TYPE_JSON
            val template = (formRR.getValue(KEY_TEMPLATE) as? Map<*, *>)
                ?.entries?.filter { it.key is String }?.associate { it.key as String to it.value } ?: emptyMap()
            val options = (formRR.getValue(KEY_OPTIONS) as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
            val properties = (formRR.getValue(KEY_PROPERTIES) as? Map<*, *>)
                ?.entries?.filter { it.key is String }?.associate { it.key as String to it.value } ?: emptyMap()
            return FormData(href, method, type, template, options, properties)
        }
    }
}

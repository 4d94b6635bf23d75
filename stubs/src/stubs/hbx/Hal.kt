// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: JSON and HAL helpers (the envelope the app's Representation class reads).
package stubs.hbx

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** Profiles: the exact keys of the app's ClassTypeSelector (trailing slash included). */
object Profiles {
    private const val P = "http://api.hbx.fi/a/xrtv/profiles"
    const val CHANNEL = "$P/media/channel/"
    const val PROGRAM = "$P/media/program/"
    const val RECORDING = "$P/media/recording/"
    const val VOD = "$P/media/vod/"
    const val PROVIDER = "$P/media/provider/"
    const val CATEGORY = "$P/media/category/"
    fun image(type: String) = "$P/image/$type/"
    const val RATING = "$P/rating/star/"
    const val BUCKET = "$P/bucket/group/"
    fun access(kind: String) = "$P/access/$kind/"
    const val PRODUCT = "$P/product/ondemand/"
    const val PLAYABLE = "$P/playable/stream/http/"
    const val PLAYABLE_CLIP = "$P/playable/clip/http/"
    const val SUBSCRIPTION = "$P/subscription/schedule/"
    const val AUTO_RECORDED = "$P/auto_recorded/schedule/"
    const val SESSION = "$P/session/clip/"
    const val MENU_NODE = "$P/menu/node/"
    const val WIDGET = "$P/component/widget/"
    /** HbxMenuItem.PROFILE_APP: compared as is by the app, not a ClassTypeSelector key. */
    const val APP = "http://api.media.example/a/xrtv/profiles/component/app/"
    const val PARENTAL = "$P/parental-control/dv/"
    fun device(kind: String) = "$P/device/$kind/"
    const val MEET_CONTACT = "$P/meet/contact/"
    const val MEET_CALL = "$P/meet/call/"
    fun notification(kind: String) = "http://api.provider.example/a/xrtv/profiles/notification/$kind"
}

object ContentTypes {
    const val HAL = "application/hal+json"
    const val JSON = "application/json"
    const val FORM = "application/x-www-form-urlencoded"
    const val PATCH = "application/json-patch+json"
}

/** Plain Kotlin value (String, Number, Boolean, Map, List, JsonElement, null) to JSON. */
fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(v.map { json(it) })
    is Array<*> -> JsonArray(v.map { json(it) })
    else -> JsonPrimitive(v.toString())
}

/** JSON to plain Kotlin values: objects to Map, arrays to List, numbers to Long or Double. */
fun plain(e: JsonElement?): Any? = when (e) {
    null, JsonNull -> null
    is JsonObject -> e.mapValues { plain(it.value) }
    is JsonArray -> e.map { plain(it) }
    is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull ?: e.contentOrNull
}

/**
 * Builds one HAL resource: `_links` and `_embedded` values are always arrays, properties go in
 * `_properties` (the app's Representation serializer reads nothing else at the top level).
 */
class Hal(self: String?, profile: String? = null, selfTitle: String = "", selfName: String? = null) {
    private val links = LinkedHashMap<String, MutableList<JsonObject>>()
    private val props = LinkedHashMap<String, JsonElement>()
    private val embedded = LinkedHashMap<String, MutableList<JsonElement>>()

    init {
        if (self != null) link("self", self, selfTitle, selfName, profile)
    }

    fun link(rel: String, href: String, title: String = "", name: String? = null, profile: String? = null): Hal {
        val l = linkedMapOf<String, Any?>("href" to href, "title" to title, "name" to name, "profile" to profile, "templated" to false)
        links.getOrPut(rel) { mutableListOf() }.add(json(l) as JsonObject)
        return this
    }

    fun prop(key: String, value: Any?): Hal { if (value != null) props[key] = json(value); return this }
    fun props(map: Map<String, Any?>): Hal { map.forEach { (k, v) -> prop(k, v) }; return this }

    /** Embeds the items under [rel]; an empty list still writes the relation (as an empty array). */
    fun embed(rel: String, items: List<JsonElement>): Hal { embedded.getOrPut(rel) { mutableListOf() }.addAll(items); return this }
    fun embed(rel: String, item: JsonElement?): Hal = if (item == null) this else embed(rel, listOf(item))

    fun build(): JsonObject = JsonObject(buildMap {
        put("_links", JsonObject(links.mapValues { JsonArray(it.value) }))
        put("_properties", JsonObject(props))
        if (embedded.isNotEmpty()) put("_embedded", JsonObject(embedded.mapValues { JsonArray(it.value) }))
    })
}

fun hal(self: String?, profile: String? = null, block: Hal.() -> Unit = {}): JsonObject = Hal(self, profile).apply(block).build()

/**
 * A HAL form: the self href is the target (GET returns the form, POST submits it), the properties
 * hold method, content type, template, options and property descriptors.
 */
fun form(
    self: String,
    title: String,
    type: String = ContentTypes.JSON,
    template: Map<String, Any?> = emptyMap(),
    options: List<Map<String, Any?>> = emptyList(),
    properties: Map<String, Any?> = emptyMap(),
    method: String = "POST",
    extra: Map<String, Any?> = emptyMap(),
): JsonObject = hal(self) {
    link("target", self, title)
    prop("title", title); prop("method", method); prop("type", type)
    prop("template", template); prop("options", options); prop("properties", properties)
    props(extra)
}

/** A flat body (top-level keys) that also carries the same keys under `_properties`. */
fun flatAndHal(map: Map<String, Any?>): JsonObject = JsonObject((json(map) as JsonObject) + ("_properties" to json(map)))

fun iso(seconds: Long): String {
    val h = seconds / 3600; val m = seconds % 3600 / 60; val s = seconds % 60
    return "PT" + (if (h > 0) "${h}H" else "") + (if (m > 0) "${m}M" else "") + (if (s > 0 || seconds == 0L) "${s}S" else "")
}

/** Parses ISO-8601 durations like PT1H2M3.5S (and plain seconds) to seconds; null if unreadable. */
fun parseIsoSeconds(s: String?): Long? {
    if (s.isNullOrBlank()) return null
    s.toDoubleOrNull()?.let { return it.toLong() }
    val m = Regex("""P(?:(\d+)D)?(?:T(?:(\d+)H)?(?:(\d+)M)?(?:([\d.]+)S)?)?""").matchEntire(s.trim()) ?: return null
    val (d, h, mi, se) = m.destructured
    return (d.toLongOrNull() ?: 0) * 86400 + (h.toLongOrNull() ?: 0) * 3600 + (mi.toLongOrNull() ?: 0) * 60 + (se.toDoubleOrNull() ?: 0.0).toLong()
}

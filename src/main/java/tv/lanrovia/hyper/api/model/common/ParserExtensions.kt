package tv.lanrovia.hyper.api.model.common

import co.touchlab.kermit.Logger
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import tv.lanrovia.hyper.api.client.representation.Link

/**
 * Filters a list of [Link] objects based on a specified [profile] and a specific [relation name][name].
 *
 * The method splits the input list into two parts:
 * 1. The list of links that match both the [profile] URI and the [name] relation.
 * 2. The list of all other links.
 *
 * The method then invokes [applyToResult] with the list of matched links.
 *
 * @param profile The profile URI to match against the [Link.profile].
 * @param name The [Link.rel] value to filter by.
 * @param applyToResult A lambda function to apply with the main filtered [Link] list.
 * @return The remaining [Link] list after the filter has been applied.
 */
fun List<Link>.takeProfile(profile: String, name: String, applyToResult: (List<Link>) -> Unit) = takeProfile(profile, listOf(name), applyToResult)


/**
 * Filters a list of [Link] objects based on a specified [profile] and a list of [names] (relation names).
 *
 * The method splits the input list into two parts:
 * 1. The list of links that match both the [profile] URI and one of the [names].
 * 2. The list of all other links.
 *
 * The method then invokes [applyToResult] with the list of matched links.
 *
 * @param profile The profile URI to match against the [Link.profile].
 * @param names A list of [Link.rel] values to filter by.
 * @param applyToResult A lambda function to apply with the main filtered [Link] list.
 * @return The remaining [Link] list after the filter has been applied.
 */
fun List<Link>.takeProfile(profile: String, names: List<String>, applyToResult: (List<Link>) -> Unit): List<Link> {
    // Each link lands in exactly one of the two lists, in its original order. Feeding the returned
    // rest into the next call means each link is consumed at most once.
    val (firstLink, nextLinks) = this.partition { it.profile == profile && it.rel in names }
    applyToResult(firstLink)
    return nextLinks
}

fun List<Link>.takeKey(key: String, applyToResult: (List<Link>) -> Unit) = takeKeys(listOf(key), applyToResult)

fun List<Link>.takeKeys(keys: List<String>, applyToResult: (List<Link>) -> Unit): List<Link> {
    // Matches on rel alone; profile is not checked here.
    val (firstLink, nextLinks) = this.partition { it.rel in keys }
    applyToResult(firstLink)
    return nextLinks
}

/**
 * Returns the same list when every element is a T, otherwise a filtered copy. Any non-list value
 * gives an empty list.
 */
inline fun <reified T> Any?.asListOfType(): List<T> = when (this) {
    is List<*> -> if (this.all { it is T }) {
        this as List<T>
    } else {
        this.filterIsInstance<T>()
    }
    else -> listOf()
}

inline fun <reified K, reified V> Any?.asMapOfType(): Map<K, V> = when (this) {
    is Map<*, *> -> this.asMapOfType()
    else -> mapOf()
}

inline fun <reified K, reified V> Map<*, *>.asMapOfType(): Map<K, V> {
    // An empty map has nothing to check and is returned as it is.
    return if (this.isEmpty() || this.all { it.key is K && it.value is V }) {
        @Suppress("UNCHECKED_CAST") this as Map<K, V>
    } else {
        Logger.v("asMapOfType") { "Type check failed, filtering map content" }
        // Entries whose key or value has the wrong type are dropped, and this is logged only at
        // verbose level.
        return this.filter { it.key is K && it.value is V } as Map<K, V>
    }
}

/**
 * null gives a fresh empty map; anything else yields a new mutable copy, so edits never reach the
 * source.
 */
inline fun <reified K, reified V> Any?.asMutableMapOfType(): MutableMap<K, V> = if (this != null) {
    this.asMapOfType<K, V>().toMutableMap()
} else {
    mutableMapOf()
}

fun <K, V> Map<K, V?>.filterNotNullValues(): Map<K, V> = entries.mapNotNull { (key, value) ->
    if (value != null) key to value else null
}.toMap()

@OptIn(ExperimentalCoroutinesApi::class)
suspend fun <A> Deferred<A>.getResult(): A {
    // await rethrows on failure or cancellation, so getCompleted only runs once the value exists.
    this.await()
    return this.getCompleted()
}

/**
 * Starts every call at once on Default. Results keep input order, and the first failure fails the
 * whole call.
 */
suspend fun <A, B> Iterable<A>.pmap(f: suspend (A) -> B): List<B> = withContext(Dispatchers.Default) {
    map { async { f(it) } }.awaitAll()
}

fun Map<*, *>.toJsonElement(): JsonElement = JsonObject(entries.mapNotNull {
    // Entries with non-string keys are left out of the object.
    val key = it.key as? String ?: return@mapNotNull null
    return@mapNotNull key to it.value.toJsonElement()
}.toMap())

fun Collection<*>.toJsonElement(): JsonElement = JsonArray(mapNotNull { it.toJsonElement() })

/**
 * Every other value becomes a string primitive via toString, e.g. 5 becomes "5".
 */
fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is Map<*, *> -> this.toJsonElement()
    is Collection<*> -> this.toJsonElement()
    else -> JsonPrimitive(this.toString())
}

/**
 * Returns null instead of throwing when encoding fails.
 */
fun JsonElement.encodeToString() = try {
    Json.encodeToString(JsonElement.serializer(), this)
} catch (e: SerializationException) {
    Logger.e("encodeToString", e) { e.message ?: "" }
    null
}

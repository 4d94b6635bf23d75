@file:JvmName("HalAPIKt")

package tv.lanrovia.hyper.api.client

import co.touchlab.kermit.Logger
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.Page

fun String.appendParameterToUrl(parameter: String, value: String): String {
    val originalUrlBuilder = URLBuilder(this)
    // Values go into encodedParameters, so they are appended as given, not percent-encoded;
    // callers must pass already-encoded text.
    originalUrlBuilder.encodedParameters.append(parameter, value)
    val url: Url = originalUrlBuilder.build()
    return url.toString()
}

private val json = Json {}

/**
 * The body read with RepresentationSerializer, as HalReader reads it, so both the `_properties`
 * envelope and plain HAL fields are accepted. Null for an empty or unreadable body.
 */
suspend fun HttpResponse.createReadableRepresentation(): ReadableRepresentation? =
    try {
        HalReader.parse(this.bodyAsText())
    } catch (nte: NoTransformationFoundException) {
        Logger.w { "Unable to parse response: ${nte.message}" }
        null
    }


fun HalAPI.QueryData.getNextLink(): Link? =
    this.responseRR?.getLinkByRel("next")

/**
 * Returns 0 when there is no representation, no "page" map, or no Int "number" entry.
 */
fun HalAPI.QueryData.getPageNumber(): Int {
    val value = this.responseRR?.getValue("page")
    val map: Map<String, Int> = if (value is Map<*, *>) {
        if (value.entries.all { it.key is String && it.value is Int }) {
            @Suppress("UNCHECKED_CAST")
            value as Map<String, Int>
        } else {
            // Keep only the entries with a String key and an Int value
            Logger.v("asMapOfType") { "Type check failed, filtering map content" }
            // Mismatched entries are dropped, so a usable "number" still survives.
            value.entries
                .filter { it.key is String && it.value is Int }
                .associate { it.key as String to it.value as Int }
        }
    } else {
        emptyMap()
    }
    return map["number"] ?: 0
}

/**
 * 0 when there is no response representation.
 */
fun HalAPI.QueryData.getTotalElements(): Int =
    this.responseRR?.let { Page.of<Any?>(it) }?.totalElements ?: 0

/** [getNextLink], [getPageNumber] and [getTotalElements] for callers that read them as properties. */
val HalAPI.QueryData.nextLink: Link?
    @JvmName("nextLinkOf") get() = getNextLink()

val HalAPI.QueryData.pageNumber: Int
    @JvmName("pageNumberOf") get() = getPageNumber()

val HalAPI.QueryData.totalElements: Int
    @JvmName("totalElementsOf") get() = getTotalElements()

package tv.lanrovia.hyper.api.client

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.Representation.Companion.toReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.RepresentationSerializer
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

/**
 * Reads HAL resources of one realm over HTTP. Every call records the response code, the error
 * body and message, the Location header and any exception of its request, so callers can tell
 * why a call gave no resource. Bodies are read with [RepresentationSerializer], so both the
 * `_properties` envelope and plain HAL fields are accepted.
 *
 * @param realm the CURIE prefix of the relations, "xrtv" or "hbx"
 * @param injectionParameter true for a client that sends the token only after an auth challenge
 */
class HalReader @JvmOverloads constructor(
    val realm: String,
    val injectionParameter: Boolean = false,
) : KoinComponent {

    enum class RequestMethod { GET, POST, PUT, DELETE }

    /** HTTP status of the last request; -1 when there was no response. */
    var responseCode: Int = -1
        private set

    /** The representation of the last error body, if it had one. */
    var errorResponseRR: ReadableRepresentation? = null
        private set

    /** The "message" of the last error body, or else the exception's or status's text. */
    var lastErrorMessage: String? = null
        @JvmName("lastErrorMessageValue") get
        private set

    /** The Location header of the last response, e.g. of a 201 or 303. */
    var redirectLocation: String? = null
        private set

    var lastException: Throwable? = null
        private set

    fun getLastErrorMessage(): String? = lastErrorMessage

    fun hasException(): Boolean = lastException != null

    private val client: HttpClient by lazy {
        getKoin().get<HttpClient>(parameters = ParametersLambda(this))
    }

    suspend fun getHal(href: String): ReadableRepresentation? = request(RequestMethod.GET, href)

    /** GET [href], reading the relations of [realm] for this one call. */
    suspend fun getHal(href: String, realm: String): ReadableRepresentation? =
        HalReader(realm, injectionParameter).let { other ->
            other.getHal(href).also { copyStateFrom(other) }
        }

    suspend fun getHal(method: RequestMethod, href: String): ReadableRepresentation? = request(method, href)

    /**
     * Follows the link [rel] of [rr], or else "realm:rel"; a resource embedded under that relation
     * is returned as it is. Null when there is neither.
     */
    suspend fun getHalFromRelLink(rr: ReadableRepresentation, rel: String): ReadableRepresentation? {
        val names = listOf(rel, "$realm:$rel")
        names.firstNotNullOfOrNull { rr.getLinkByRel(it) }?.let { link ->
            return getHal(expandHref(link))
        }
        names.firstNotNullOfOrNull { rr.getResourcesByRel(it).firstOrNull() }?.let { return it }
        Logger.d(TAG) { "No link or resource \"$rel\" in ${rr.resourceLink?.href}" }
        return null
    }

    suspend fun postHal(href: String, json: String): ReadableRepresentation? =
        request(RequestMethod.POST, href, json, ContentType.Application.Json)

    suspend fun putHal(href: String, json: String): ReadableRepresentation? =
        request(RequestMethod.PUT, href, json, ContentType.Application.Json)

    suspend fun deleteHal(link: Link): ReadableRepresentation? = request(RequestMethod.DELETE, link.href)

    suspend fun deleteLink(link: Link): ReadableRepresentation? = deleteHal(link)

    /**
     * Sends [form] to its target with its method and content type; a GET form sends its
     * URL-encoded values as the query.
     */
    suspend fun sendForm(form: IntentForm): ReadableRepresentation? {
        val method = RequestMethod.entries.firstOrNull { it.name.equals(form.method, true) } ?: RequestMethod.POST
        val body = form.toFormString()
        if (form.href.isEmpty()) {
            Logger.w(TAG) { "Form has no target" }
            clearState()
            return null
        }
        if (method == RequestMethod.GET || method == RequestMethod.DELETE) {
            val href = if (!body.isNullOrEmpty() && form.type == IntentForm.CONTENT_TYPE_FORM_URLENCODED)
                form.href + (if (form.href.contains('?')) "&" else "?") + body else form.href
            return request(method, href)
        }
        if (body == null) {
            Logger.w(TAG) { "Form has nothing to send: ${form.href}" }
            clearState()
            return null
        }
        val contentType = runCatching { ContentType.parse(form.type) }.getOrNull()
            ?.takeIf { it.contentType.isNotEmpty() && it.contentSubtype.isNotEmpty() }
            ?: ContentType.Application.Json
        return request(method, form.href, body, contentType)
    }

    /**
     * Posts the query [json] to the query builder and returns the created query resource, whose
     * self link is the query. An answer without a body is read from its Location.
     */
    suspend fun postHalBuilder(json: String): ReadableRepresentation? {
        val created = postHal(HttpClientHelper.mediaQueryBuilderUrl, json)
        if (created?.resourceLink != null) return created
        val location = redirectLocation
        if (responseCode in 200..303 && !location.isNullOrEmpty()) {
            return getHal(location)
        }
        return created
    }

    private fun expandHref(link: Link): String =
        if (link.templated == true || link.hasTemplate != null) link.href.replace(TEMPLATE_PATTERN, "") else link.href

    private fun clearState() {
        responseCode = -1
        errorResponseRR = null
        lastErrorMessage = null
        redirectLocation = null
        lastException = null
    }

    private fun copyStateFrom(other: HalReader) {
        responseCode = other.responseCode
        errorResponseRR = other.errorResponseRR
        lastErrorMessage = other.lastErrorMessage
        redirectLocation = other.redirectLocation
        lastException = other.lastException
    }

    private suspend fun request(
        method: RequestMethod,
        href: String,
        body: String? = null,
        contentType: ContentType? = null,
    ): ReadableRepresentation? {
        clearState()
        return try {
            val response = client.request(href) {
                this.method = HttpMethod.parse(method.name)
                if (body != null) {
                    setBody(TextContent(body, contentType ?: ContentType.Application.Json))
                }
            }
            readResponse(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.w(TAG, e) { "$method $href failed: ${e.message}" }
            responseCode = -1
            lastException = e
            lastErrorMessage = e.message
            null
        }
    }

    private suspend fun readResponse(response: HttpResponse): ReadableRepresentation? {
        responseCode = response.status.value
        redirectLocation = response.headers[HttpHeaders.Location]
        val rr = parse(response.bodyAsText())
        // 300 Multiple Choices carries its choices as links in the body (the service's accesses).
        return if (response.status.isSuccess() || responseCode == 300) {
            rr
        } else {
            errorResponseRR = rr
            lastErrorMessage = rr?.getValue(KEY_MESSAGE) as? String ?: response.status.description
            Logger.d(TAG) { "${response.call.request.method.value} ${response.call.request.url}: $responseCode $lastErrorMessage" }
            null
        }
    }

    companion object {
        private const val TAG = "HalReader"
        private const val KEY_MESSAGE = "message"
        private val TEMPLATE_PATTERN = Regex("\\{[^}]*\\}")

        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /** The body as a representation; null for an empty or unreadable body. */
        fun parse(text: String): ReadableRepresentation? {
            if (text.isBlank()) return null
            return try {
                json.decodeFromString(RepresentationSerializer, text).toReadableRepresentation()
            } catch (e: Exception) {
                Logger.w(TAG) { "Unable to parse response: ${e.message}" }
                null
            }
        }

        /**
         * The body of [response] as a representation; an empty representation when it has none,
         * so callers can read its properties in any case.
         */
        suspend fun readResponseProperties(response: HttpResponse, tag: String): ReadableRepresentation {
            val text = try {
                response.bodyAsText()
            } catch (e: Exception) {
                Logger.w(tag, e) { "Unable to read response" }
                ""
            }
            return parse(text) ?: tv.lanrovia.hyper.api.client.representation.Representation().toReadableRepresentation()
        }
    }
}

// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: the HTTP server (JDK HttpServer on 127.0.0.1), request/response plumbing, bearer
// authentication, and the entry point. Start: `java -cp ... stubs.hbx.HbxServerKt [port] [data.json]`.
package stubs.hbx

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** An error answered as `{"message": ...}` (also under `_properties`), with optional headers. */
class HttpError(val status: Int, override val message: String, val headers: Map<String, String> = emptyMap(), val extra: Map<String, Any?> = emptyMap()) : Exception(message)

class Resp(val status: Int, val body: Any?, val contentType: String = ContentTypes.HAL, val headers: Map<String, String> = emptyMap())

fun ok(body: JsonElement, status: Int = 200, headers: Map<String, String> = emptyMap()) = Resp(status, body, ContentTypes.HAL, headers)
fun created(body: JsonObject, location: String) = Resp(201, body, ContentTypes.HAL, mapOf("Location" to location))
fun plainJson(body: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) = Resp(status, json(body), ContentTypes.JSON, headers)

/** One request, with the caller (from the bearer token) and helpers to build absolute links. */
class Req(private val ex: HttpExchange, val server: HbxServer) {
    val method: String = ex.requestMethod.uppercase()
    /** Repeated slashes are collapsed, so a server setting ending in "/" still reaches "/hbx/api". */
    val path: String = ex.requestURI.rawPath.replace(Regex("/{2,}"), "/").trimEnd('/').ifEmpty { "/" }
    val params: Map<String, String> = parseUrlEncoded(ex.requestURI.rawQuery ?: "")
    val now: Long = server.clock()
    val base: String = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${server.port}")
    val contentType: String = ex.requestHeaders.getFirst("Content-Type") ?: ""
    val body: String by lazy { ex.requestBody.readBytes().toString(Charsets.UTF_8) }
    val state get() = server.state
    val catalog get() = server.catalog

    fun api(path: String) = "$base/hbx/api$path"
    fun abs(path: String) = "$base$path"

    private val bearer: String? = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()

    /** The caller's token; a token that is unknown or expired is answered with 401 at once. */
    val token: Token? by lazy {
        if (bearer == null) null
        else state.tokens[bearer]?.takeIf { it.expires > now } ?: throw unauthorized("The access token is invalid or has expired")
    }
    /** Set by public routes: the caller is then treated as signed out whatever it sends. */
    var anonymous = false
    val user: UserData? get() = if (anonymous) null else token?.let { state.user(it.user) }
    val device: Device? get() = if (anonymous) null else token?.let { t -> state.devices.firstOrNull { it.id == t.deviceId } }
    fun requireUser(): UserData = user ?: throw unauthorized("Authentication required")
    /** For the service root: a stale token is treated as no token, so signing in again works. */
    fun softAuth() { if (runCatching { token }.isFailure) anonymous = true }

    /** The body as plain values: a JSON object or array, or url-encoded form fields. */
    fun bodyValue(): Any? {
        val text = body.trim()
        if (text.startsWith("{") || text.startsWith("[")) return runCatching { plain(Json.parseToJsonElement(text)) }.getOrElse { throw HttpError(400, "Malformed JSON body") }
        return if (text.isEmpty()) emptyMap<String, Any?>() else parseUrlEncoded(text)
    }
    @Suppress("UNCHECKED_CAST")
    fun bodyMap(): Map<String, Any?> = bodyValue() as? Map<String, Any?> ?: emptyMap()
    /** Body fields as strings (form posts), with the query parameters as fallback. */
    fun fields(): Map<String, String> = params + bodyMap().mapNotNull { (k, v) -> if (v == null || v is Map<*, *> || v is List<*>) null else k to v.toString() }

    companion object {
        fun unauthorized(msg: String) = HttpError(401, msg, mapOf("WWW-Authenticate" to "Bearer realm=\"xrtv\""))
        fun parseUrlEncoded(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('='); val v = it.substringAfter('=', "")
            URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
        }
    }
}

class Route(val methods: Set<String>, val regex: Regex, val handler: Req.(MatchResult) -> Resp)

/**
 * The stand-in server. `HbxServer(0).start()` picks a free port; all state lives in memory and
 * starts from the data file (class path resource `/hbx-data.json`, or [dataPath]).
 */
class HbxServer @JvmOverloads constructor(port: Int = 0, dataPath: String? = System.getProperty("hbx.data"), val clock: () -> Long = System::currentTimeMillis) {
    val catalog = Catalog.load(dataPath)
    val state = State(catalog, clock)
    val queries = QueryEngine(catalog, state)
    /** Access-token lifetime in seconds (system property `hbx.tokenTtl`, default one hour). */
    var tokenTtl: Long = System.getProperty("hbx.tokenTtl")?.toLongOrNull() ?: 3600
    private val routes = ArrayList<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64)

    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun route(methods: String, pattern: String, handler: Req.(MatchResult) -> Resp) {
        routes += Route(methods.split(' ').toSet(), Regex(pattern), handler)
    }

    init {
        registerApi(this)
        http.executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "hbx-http").apply { isDaemon = true } }
        http.createContext("/") { ex -> handle(ex) }
    }

    fun start(): HbxServer { http.start(); return this }
    fun stop() { http.stop(0); (http.executor as? java.util.concurrent.ExecutorService)?.shutdownNow() }

    private fun handle(ex: HttpExchange) {
        val resp = try {
            val req = Req(ex, this)
            val matching = routes.mapNotNull { r -> r.regex.matchEntire(req.path)?.let { r to it } }
            val hit = matching.firstOrNull { req.method in it.first.methods || (req.method == "HEAD" && "GET" in it.first.methods) }
            when {
                hit != null -> synchronized(state) { hit.first.handler(req, hit.second) }
                matching.isNotEmpty() -> throw HttpError(405, "Method ${req.method} not allowed here", mapOf("Allow" to matching.flatMap { it.first.methods }.distinct().joinToString(", ")))
                else -> throw HttpError(404, "No resource at ${req.path}")
            }
        } catch (e: HttpError) {
            val body = mapOf("message" to e.message, "logref" to "hbx-${e.status}") + e.extra
            Resp(e.status, flatAndHal(body), ContentTypes.HAL, e.headers)
        } catch (e: Exception) {
            e.printStackTrace()
            Resp(500, flatAndHal(mapOf("message" to (e.message ?: e.toString()), "logref" to "hbx-500")))
        }
        try {
            val bytes = when (val b = resp.body) {
                null -> ByteArray(0)
                is ByteArray -> b
                is JsonElement -> b.toString().toByteArray()
                else -> b.toString().toByteArray()
            }
            ex.responseHeaders.add("Content-Type", if (resp.contentType.startsWith("image/") || "charset" in resp.contentType) resp.contentType else "${resp.contentType};charset=UTF-8")
            resp.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            if (!ex.responseHeaders.containsKey("Cache-Control")) ex.responseHeaders.add("Cache-Control", "no-store")
            val noBody = ex.requestMethod.equals("HEAD", true) || resp.status == 204 || resp.status == 304
            ex.sendResponseHeaders(resp.status, if (noBody) -1 else bytes.size.toLong())
            if (!noBody) ex.responseBody.use { it.write(bytes) }
            if (System.getProperty("hbx.quiet") == null) println("${ex.requestMethod} ${ex.requestURI} -> ${resp.status}")
        } finally {
            ex.close()
        }
    }
}

/** Runs the server until the process is stopped. Port: args[0], else -Dhbx.port, else 8080. Data file: args[1] (optional). */
fun main(args: Array<String>) {
    System.setProperty("java.awt.headless", "true")
    val port = args.getOrNull(0)?.toIntOrNull() ?: System.getProperty("hbx.port")?.toIntOrNull() ?: 8080
    val server = HbxServer(port, args.getOrNull(1) ?: System.getProperty("hbx.data")).start()
    println("HBX stand-in server on ${server.baseUrl} (service root ${server.baseUrl}/hbx/api)")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}

package fi.lanrovia.hbx.api.testing

import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * The host's part of Android's HttpURLConnection for http: URLs. The JVM's own connection drops
 * the answer of a 401 to a streamed request body (it throws HttpRetryException and disconnects),
 * where Android's keeps it readable from the error stream. Here request bodies are buffered, as
 * the JVM does when no streaming mode is set, so a 401's body (the server's message) is kept.
 */
object HttpConnectionHost {
    @Volatile private var installed = false

    @Synchronized
    fun install() {
        if (installed) return
        // Set once per JVM; a second test sandbox finds it set already (an Error), and keeps it.
        runCatching { URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "http") null else object : URLStreamHandler() {
                override fun openConnection(u: URL): URLConnection = Buffered(plain(u, null))
                override fun openConnection(u: URL, p: Proxy): URLConnection = Buffered(plain(u, p))
            }
        } }
        installed = true
    }

    /** Made before the factory is set, so it holds the JVM's own http handler, which URLs made relative to it use. */
    private val jvmHttp = URL("http://127.0.0.1/")
    private fun plain(u: URL, p: Proxy?): HttpURLConnection =
        (if (p == null) URL(jvmHttp, u.toString()).openConnection() else URL(jvmHttp, u.toString()).openConnection(p)) as HttpURLConnection

    private class Buffered(private val c: HttpURLConnection) : HttpURLConnection(c.url) {
        override fun setFixedLengthStreamingMode(contentLength: Int) {}
        override fun setFixedLengthStreamingMode(contentLength: Long) {}
        override fun setChunkedStreamingMode(chunklen: Int) {}
        override fun connect() = c.connect()
        override fun disconnect() = c.disconnect()
        override fun usingProxy() = c.usingProxy()
        override fun getURL(): URL = c.url
        override fun setRequestMethod(method: String) { c.requestMethod = method }
        override fun getRequestMethod(): String = c.requestMethod
        override fun setInstanceFollowRedirects(followRedirects: Boolean) { c.instanceFollowRedirects = followRedirects }
        override fun getInstanceFollowRedirects() = c.instanceFollowRedirects
        override fun setConnectTimeout(timeout: Int) { c.connectTimeout = timeout }
        override fun getConnectTimeout() = c.connectTimeout
        override fun setReadTimeout(timeout: Int) { c.readTimeout = timeout }
        override fun getReadTimeout() = c.readTimeout
        override fun setUseCaches(usecaches: Boolean) { c.useCaches = usecaches }
        override fun getUseCaches() = c.useCaches
        override fun setDoOutput(dooutput: Boolean) { c.doOutput = dooutput }
        override fun getDoOutput() = c.doOutput
        override fun setDoInput(doinput: Boolean) { c.doInput = doinput }
        override fun getDoInput() = c.doInput
        override fun setRequestProperty(key: String, value: String?) = c.setRequestProperty(key, value)
        override fun addRequestProperty(key: String, value: String?) = c.addRequestProperty(key, value)
        override fun getRequestProperty(key: String): String? = c.getRequestProperty(key)
        override fun getRequestProperties(): Map<String, List<String>> = c.requestProperties
        override fun getOutputStream(): OutputStream = c.outputStream
        override fun getInputStream(): InputStream = c.inputStream
        override fun getErrorStream(): InputStream? = c.errorStream
        override fun getResponseCode() = c.responseCode
        override fun getResponseMessage(): String? = c.responseMessage
        override fun getHeaderFields(): Map<String?, List<String>> = c.headerFields
        override fun getHeaderField(name: String?): String? = c.getHeaderField(name)
        override fun getHeaderField(n: Int): String? = c.getHeaderField(n)
        override fun getHeaderFieldKey(n: Int): String? = c.getHeaderFieldKey(n)
        override fun getContentLength() = c.contentLength
        override fun getContentLengthLong() = c.contentLengthLong
        override fun getContentType(): String? = c.contentType
        override fun getContentEncoding(): String? = c.contentEncoding
    }
}

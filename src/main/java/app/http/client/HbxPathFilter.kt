/*
 * Logging filter that is true only when some URL path segment equals exactly "hbx".
 */
package app.http.client

import io.ktor.client.request.HttpRequestBuilder

object HbxPathFilter : (HttpRequestBuilder) -> Boolean {
    override fun invoke(builder: HttpRequestBuilder): Boolean {
        return builder.url.pathSegments.contains("hbx")
    }

}

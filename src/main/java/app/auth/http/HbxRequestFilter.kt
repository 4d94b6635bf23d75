/*
 * Predicate that is true when any request path segment equals hbx.
 */
package app.auth.http

import io.ktor.client.request.HttpRequestBuilder

internal val HbxRequestFilter = { request: HttpRequestBuilder ->
    request.url.pathSegments.contains("hbx")
}

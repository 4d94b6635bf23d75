package app.auth.http

import io.ktor.client.request.HttpRequestBuilder

/**
 * Same whole-segment "hbx" match as HbxRequestFilter.
 */
internal val HbxRequestFilterAlt = { request: HttpRequestBuilder ->
    request.url.pathSegments.contains("hbx")
}

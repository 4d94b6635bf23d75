/*
 * Each constant is a URL-builder callback that appends fixed path segments to its first builder
 * and ignores the second argument.
 */
package app.auth.http

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal enum class AuthUrlPathAppender : (URLBuilder, URLBuilder) -> Unit {
    HBX_API_LINK_PATH {
        override fun invoke(builder: URLBuilder, current: URLBuilder) {
            // Appends hbx/api/authentication/link after any existing path; the hbx segment is what
            // HbxRequestFilter matches for logging.
            builder.appendPathSegments(listOf("hbx", "api", "authentication", "link"))
        }
    },
    AUTH_LINK_PATH {
        override fun invoke(builder: URLBuilder, current: URLBuilder) {
            // Same ending without the hbx prefix, so this path adds no segment that the logging
            // filter looks for.
            builder.appendPathSegments(listOf("authentication", "link"))
        }
    },
    AUTH_CLIENT_PATH {
        override fun invoke(builder: URLBuilder, current: URLBuilder) {
            builder.appendPathSegments(listOf("authentication", "client"))
        }
    },
}

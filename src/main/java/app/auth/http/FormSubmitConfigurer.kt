/*
 * Request configurers that point an HttpRequestBuilder at an authentication path by passing the
 * matching AuthUrlPathAppender constant as the URL block.
 */
package app.auth.http

import io.ktor.client.request.HttpRequestBuilder

internal enum class FormSubmitConfigurer : (HttpRequestBuilder) -> Unit {
    SET_AUTH_LINK_URL {
        override fun invoke(builder: HttpRequestBuilder) {
            builder.url(AuthUrlPathAppender.AUTH_LINK_PATH)
        }
    },
    SET_AUTH_CLIENT_URL {
        override fun invoke(builder: HttpRequestBuilder) {
            builder.url(AuthUrlPathAppender.AUTH_CLIENT_PATH)
        }
    },
}

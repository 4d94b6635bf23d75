package app.http.client

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.request.header
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import kotlin.Lazy
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Adds a default configuration for Ktor HttpClient requests.
 */
class DefaultRequestConfigurer(
    private val scope: Scope,
    private val debugFlag: Lazy<Boolean>
) : (DefaultRequest.DefaultRequestBuilder) -> Unit {
    /**
     * The debug flag is Lazy, so it is computed on first use and that value serves every later
     * request.
     */
    override fun invoke(builder: DefaultRequest.DefaultRequestBuilder) {
        builder.header("X-Forwarded-Ssl", "on")
        // "languageCode" is resolved each time this runs, so a missing definition fails here, not
        // at construction.
        builder.header(HttpHeaders.AcceptLanguage, scope.get<String>(named("languageCode")))

        // Add debug headers if we've got debug enabled.
        if (debugFlag.value) {
            builder.header("hbx-debug", "1")
        }

        // Set the default accept content type.
        builder.accept(ContentType.Application.HalJson)
    }

}

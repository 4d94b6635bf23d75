/*
 * Supplies dependency-injection definitions as function objects, each instance's kind choosing
 * what the definition returns. Kind 0 builds an Android-engine HttpClient from objects resolved in
 * the given scope. It installs retry, compression, content negotiation, logging, caching and
 * bearer authentication, while other kinds return the locale string or false. The companion holds
 * one shared instance per kind.
 */
package app.http.client

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logging
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import tv.lanrovia.hyper.api.client.BearerToken
import tv.lanrovia.hyper.api.getLocaleString

// kind 0: HttpClient factory, 1 and other: locale string, 2: constant false
class DefinitionLambda(val kind: Int) : (Scope, ParametersHolder) -> Any? {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any? {
        return when (kind) {
            0 -> {
                // The debug argument becomes the auth setup's flag; when it is true, bearer tokens
                // are attached only after a server challenge.
                fun Scope.clientDefinition(debug: Boolean = false): HttpClient {
                    val context = this.get<Context>()
                    val bearerTokens = this.get<List<BearerToken>>()
                    // inject returns a lazy holder, so resolving the flag is deferred until it is
                    // read.
                    val developerMode = inject<Boolean>(named("developerMode"))
                    return HttpClient(Android) {
                        engine(AppConfigurator.engineConfigurer)
                        defaultRequest(DefaultRequestConfigurer(this@clientDefinition, developerMode))
                        install(HttpRequestRetry, RetryConfigurer)
                        install(ContentEncoding, CompressionConfigurer)
                        install(ContentNegotiation, ContentNegotiationConfigurer)
                        install(Logging, LoggingConfigurer)
                        install(HttpCache, HttpCacheConfigurer(context))
                        install(Auth, AuthConfigurator(1, bearerTokens, debug))
                    }
                }
                // A missing Boolean parameter falls back to false, so clients send bearer tokens
                // up front unless a caller passes true.
                p1.clientDefinition(p2.getOrNull<Boolean>() ?: false)
            }
            1 -> getLocaleString()
            2 -> false
            else -> getLocaleString()
        }
    }

    companion object {
        val clientDefinition = DefinitionLambda(0)
        val localeDefinition = DefinitionLambda(1)

        val disabledDefinition = DefinitionLambda(2)

        /**
         * Kind 3 has no branch of its own and reaches the else branch, giving the same locale
         * string as kind 1.
         */
        val fallbackLocaleDefinition = DefinitionLambda(3)
    }
}

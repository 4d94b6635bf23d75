/*
 * Holds configuration lambdas that a caller applies to the Android Ktor engine and to Koin
 * modules. Nothing is built until the engine or Koin invokes them. The auth module chains its
 * definitions: the encrypted preferences singleton supplies the stored token list.
 */
package app.http.client

import android.content.SharedPreferences
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.AndroidEngineConfig
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import tv.lanrovia.hyper.api.HttpClientHelper
import tv.lanrovia.hyper.api.Platform
import tv.lanrovia.hyper.api.client.BearerToken
import tv.lanrovia.hyper.api.getPlatform
import tv.lanrovia.hyper.api.repositories.CallsRepository
import tv.lanrovia.hyper.api.repositories.ContactsRepository

object AppConfigurator {

    val engineConfigurer: (AndroidEngineConfig) -> Unit = { config ->
        config.connectTimeout = HttpClientHelper.URL_CONNECT_TIMEOUT
    }

    val koinModuleConfigurer: Module.() -> Unit = {
        single<SharedPreferences> { AuthStoreFactory(this, it) }
        single<MutableList<BearerToken>> { StoredTokensProvider.tokensDefinition(this, it) }

        factory<HttpClient> { DefinitionLambda.clientDefinition(this, it) as HttpClient }
    }

    /**
     * Nothing asks Koin for the Platform yet; getPlatform() builds the same one directly.
     */
    val platformModuleConfigurer: Module.() -> Unit = {
        single<Platform> { getPlatform() }
    }

    val meetModuleConfigurer: Module.() -> Unit = {
        singleOf(::CallsRepository)
        singleOf(::ContactsRepository)
        single<String>(named("languageCode")) { DefinitionLambda.localeDefinition(this, it) as String }
    }

    val developerModeConfigurer: Module.() -> Unit = {
        single<Boolean>(named("developerMode")) { DefinitionLambda.disabledDefinition(this, it) as Boolean }
        single<String>(named("languageCode")) { DefinitionLambda.fallbackLocaleDefinition(this, it) as String }
    }


}

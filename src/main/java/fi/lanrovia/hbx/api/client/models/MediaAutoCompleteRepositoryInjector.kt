/*
 * Works as a function that looks up a MediaAutoCompleteRepository in Koin on each call, passing
 * the stored qualifier and parameter definition to the lookup. Nothing is cached, so every invoke
 * repeats the resolution.
 */
package fi.lanrovia.hbx.api.client.models

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import tv.lanrovia.hyper.api.repositories.MediaAutoCompleteRepository

class MediaAutoCompleteRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> MediaAutoCompleteRepository {
    /**
     * The opt-in is required for the Koin calls here that are marked as internal API.
     */
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): MediaAutoCompleteRepository {
        // A scope component resolves from its own scope; any other component falls back to the
        // root scope.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(
                clazz = MediaAutoCompleteRepository::class,
                qualifier = qualifier,
                parameters = function
            )
    }
}

package fi.lanrovia.hbx.api.client.datasource

import fi.lanrovia.hbx.api.app.config.LogoMode
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [LogoMode] from the component's own scope, or from the root scope otherwise.
 * @param qualifier Qualifier?
 * @param function ParametersDefinition?
 */
class ChannelMediaRVAdapterSpecialInjectLogoMode(private val component: KoinComponent, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> Any {
    /**
     * Invoke actual injection
     * @return Any
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(LogoMode::class, qualifier, function)
}

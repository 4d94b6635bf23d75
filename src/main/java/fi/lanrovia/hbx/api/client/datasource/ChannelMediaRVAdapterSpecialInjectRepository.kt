package fi.lanrovia.hbx.api.client.datasource

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [ChannelMediaRepository] from the component's own scope, or from the root scope otherwise.
 * @param qualifier Qualifier?
 * @param function ParametersDefinition?
 */
class ChannelMediaRVAdapterSpecialInjectRepository(private val component: KoinComponent, private val qualifier: Qualifier?, private val function: ParametersDefinition?) : () -> Any {
    /**
     * Invoke actual injection
     * @return Any
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(ChannelMediaRepository::class, qualifier, function)
}

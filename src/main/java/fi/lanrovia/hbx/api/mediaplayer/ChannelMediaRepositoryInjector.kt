/*
 * Looks up a ChannelMediaRepository in Koin each time it is invoked, passing on the optional
 * qualifier and parameter supplier. A KoinScopeComponent is served from its own scope, any other
 * component from the root scope, which is reached through internal Koin API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.mediaplayer

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ChannelMediaRepositoryInjector(
  private val component: KoinComponent
  , private val qualifier: Qualifier?=null
  , private val function: (() -> ParametersHolder)?=null
) : Function0<ChannelMediaRepository> {
  override operator fun invoke(): ChannelMediaRepository = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get<ChannelMediaRepository>(ChannelMediaRepository::class, qualifier , function )
}

/*
 * Fetches a PlaybackStarterDelegateBase from Koin on each invoke. A KoinScopeComponent is served
 * from its own scope and any other component from the root scope, with the optional qualifier and
 * parameters passed on.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.mediaplayer


import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PlaybackStarterDelegateInjector(
  private val component: KoinComponent
  , private val qualifier: Qualifier?=null
  , private val function: (() -> ParametersHolder)?=null
) : Function0<PlaybackStarterDelegateBase> {
  override operator fun invoke(): PlaybackStarterDelegateBase = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get<PlaybackStarterDelegateBase>(PlaybackStarterDelegateBase::class, qualifier , function )
}

/*
 * Each invoke resolves a SessionViewModel from Koin, either from the component's own scope when it
 * is a KoinScopeComponent or from the root scope, forwarding qualifier and parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.mediaplayer


import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SessionViewModelInjector(
  private val component: KoinComponent
  , private val qualifier: Qualifier?=null
  , private val function: (() -> ParametersHolder)?=null
) : Function0<SessionViewModel> {
  override operator fun invoke(): SessionViewModel = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get<SessionViewModel>(SessionViewModel::class, qualifier , function )
}

/*
 * Resolves an AppViewModel from Koin on every invoke. It uses the component's own scope when the
 * component is a KoinScopeComponent and the root scope otherwise. Reading scopeRegistry is
 * internal Koin API, which needs the opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.mediaplayer

import fi.lanrovia.hbx.api.app.AppViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AppViewModelInjector(
  private val component: KoinComponent
  , private val qualifier: Qualifier?=null
  , private val function: (() -> ParametersHolder)?=null
) : Function0<AppViewModel> {
  override operator fun invoke(): AppViewModel = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get<AppViewModel>(AppViewModel::class, qualifier , function )
}

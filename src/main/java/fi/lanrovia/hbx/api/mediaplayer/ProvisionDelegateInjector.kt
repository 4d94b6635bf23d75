/*
 * Resolves a ProvisionDelegate from Koin whenever it is invoked. The component's own scope is used
 * if it is a KoinScopeComponent, otherwise the root scope from the internal scope registry, which
 * requires the opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package fi.lanrovia.hbx.api.mediaplayer

import fi.lanrovia.hbx.api.hal.ui.ProvisionDelegate

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ProvisionDelegateInjector(
  private val component: KoinComponent
  , private val qualifier: Qualifier?=null
  , private val function: (() -> ParametersHolder)?=null
) : Function0<ProvisionDelegate> {
  override operator fun invoke(): ProvisionDelegate = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get<ProvisionDelegate>(ProvisionDelegate::class, qualifier , function )
}

/*
 * Resolves an AppViewModel from Koin on each invocation, passing along the stored qualifier and
 * parameter supplier.
 */
package fi.lanrovia.hbx.api.hal.data

import fi.lanrovia.hbx.api.app.AppViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProgramLoaderInjectAppViewModel(
      private val __component: KoinComponent,
      private val __qualifier: Qualifier?,
      private val __parameters: (() -> ParametersHolder)?
   ): Function0<AppViewModel> {
      override fun invoke(): AppViewModel {
        // A scope component resolves from its own scope; any other component falls back to the
        // global Koin container.
        return if (__component is KoinScopeComponent) __component.scope.get(AppViewModel::class,
            __qualifier, __parameters) else __component.getKoin().get(AppViewModel::class,
            __qualifier, __parameters)
    }
    }

/*
 * Resolves an EPGRepository from Koin on each invocation with the stored qualifier and parameter
 * supplier.
 */
package fi.lanrovia.hbx.api.hal.data

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProgramLoaderInjectEPGRepository(
      private val __component: KoinComponent,
      private val __qualifier: Qualifier?,
      private val __parameters: (() -> ParametersHolder)?
   ): Function0<EPGRepository> {
      override fun invoke(): EPGRepository {
        // Scope components look the type up in their own scope, and others use the root Koin
        // instance.
        return if (__component is KoinScopeComponent) __component.scope.get(EPGRepository::class,
            __qualifier, __parameters) else __component.getKoin().get(EPGRepository::class,
            __qualifier, __parameters)
    }
    }

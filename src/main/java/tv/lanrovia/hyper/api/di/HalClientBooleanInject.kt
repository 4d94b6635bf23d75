/*
 * Wraps a Koin lookup as a no-argument function. Each call asks the stored scope for a Boolean,
 * using the stored qualifier and optional parameters.
 */
package tv.lanrovia.hyper.api.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class HalClientBooleanInject(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> Boolean {

    override operator fun invoke(): Boolean {
        return scope.get(clazz = Boolean::class, qualifier, function)
    }
}

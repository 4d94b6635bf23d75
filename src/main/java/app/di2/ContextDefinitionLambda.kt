/*
 * Koin definition function that returns the held context; variant 0 casts it to Application, which
 * throws if it is not one.
 */
package app.di2

import android.app.Application
import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextDefinitionLambda(val context: Context, val variant: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return when (variant) {
            0 -> context as Application
            else -> context
        }
    }
}

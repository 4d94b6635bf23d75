/*
 * Koin definition function that builds a new CallsRepository on each call and ignores the scope
 * and parameters it receives.
 */
package tv.lanrovia.hyper.api.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tv.lanrovia.hyper.api.repositories.CallsRepository

class CallsRepositoryFactory : Function2<Scope, ParametersHolder, CallsRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) = CallsRepository()
}

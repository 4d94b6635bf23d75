/*
 * Resolves an HbxRepository from Koin each time it is invoked. It uses the component's own scope
 * when the component has one and the global Koin container otherwise, and passes the optional
 * qualifier and parameters through unchanged.
 */
package fi.lanrovia.hbx.api.app

import fi.lanrovia.hbx.api.hal.repositories.HbxRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HbxRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?) : () -> HbxRepository {

    override fun invoke(): HbxRepository {
        // The smart cast to KoinScopeComponent lets this branch read scope. Koin's get throws when
        // no definition matches, so the result is never null.
        return if (this.component is KoinScopeComponent) {
            this.component.scope.get(
                clazz = HbxRepository::class,
                qualifier = this.qualifier,
                parameters = this.function
            )
        }
        else {
            // Resolved from the root scope
            this.component.getKoin().get(
                clazz = HbxRepository::class,
                qualifier = this.qualifier,
                parameters = this.function
            )
        }
    }
}

/*
 * Koin definition that hands out fresh RecyclerView pools.
 */
package app.di

import androidx.recyclerview.widget.RecyclerView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecycledViewPoolDefinition : (Scope, ParametersHolder) -> RecyclerView.RecycledViewPool {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecyclerView.RecycledViewPool {
        // Always new and empty; ScopedPoolModule registers it scoped, so one pool exists per
        // scope.
        return RecyclerView.RecycledViewPool()
    }
}

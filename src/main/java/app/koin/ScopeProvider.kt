package app.koin

import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.getScopeOrNull

// GET_SCOPE reuses the component's existing scope if there is one; any other mode always creates a new scope
class ScopeProvider : () -> Any {

    private val component: KoinScopeComponent
    private val mode: Int

    constructor(component: KoinScopeComponent, mode: Int) {
        this.component = component
        this.mode = mode
    }

    companion object {
        const val GET_SCOPE = 0
    }

    /**
     * getScopeOrNull returns null until a scope has been created for this component, so under
     * GET_SCOPE the first call creates it and later calls reuse it.
     */
    override fun invoke(): Any {
        return when(this.mode) {
            GET_SCOPE -> {
                this.component.getScopeOrNull() ?: this.component.createScope()
            }
            else -> {
                this.component.createScope()
            }
        }
    }
}

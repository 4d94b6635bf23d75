package scopes

import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// mode 0 unwraps a scope adapter, any other mode copies the provided iterable into a set
class ScopeOrSetLambda(
    private val provider: () -> Any?,
    private val mode: Int
) : () -> Any? {
    /**
     * The cast throws ClassCastException if the provider's result does not match the mode. A scope
     * that is not an adapter is returned unchanged.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val scope = provider() as MemberScope
                (scope as? AbstractScopeAdapter)?.actualScope ?: scope
            }
            else -> (provider() as Iterable<*>).toSet()
        }
    }
}

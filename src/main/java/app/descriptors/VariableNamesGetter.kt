/*
 * Returns the variable names that a member scope declares, as a shared function object for callers
 * that need a function reference.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class VariableNamesGetter : Function1<MemberScope, Set<Name>> {
    public override fun invoke(e: MemberScope): Set<Name> {
        return e.variableNames
    }

    companion object {
        @JvmField
        val INSTANCE = VariableNamesGetter()
    }
}

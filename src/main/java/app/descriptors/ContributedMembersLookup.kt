/*
 * Looks up the members that a scope contributes under one fixed name. The kind given at
 * construction picks variables or functions, so one class serves both lookups.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ContributedMembersLookup(val name: Name, val kind: Int) : Function1<MemberScope, Iterable<CallableDescriptor?>> {
    override fun invoke(scope: MemberScope): Iterable<CallableDescriptor?> {
        // kind 0 looks up variables, any other kind looks up functions
        when (kind) {
            // Both casts widen the typed results to callable descriptors. Variables are looked up
            // with a super-member lookup location, and functions with a builtins one.
            0 -> return scope.getContributedVariables(name, NoLookupLocation.WHEN_GET_SUPER_MEMBERS) as Iterable<CallableDescriptor>
            else -> return scope.getContributedFunctions(name, NoLookupLocation.FROM_BUILTINS) as Iterable<CallableDescriptor>

        }
    }
}

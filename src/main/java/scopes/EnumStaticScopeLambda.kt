/*
 * Builds the descriptors for an enum's static members from the scope's a, choosing the set by
 * mode.
 */
package scopes

import kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory
import kotlin.reflect.jvm.internal.impl.resolve.scopes.StaticScopeForKotlinEnum

class EnumStaticScopeLambda(
    private val scope: StaticScopeForKotlinEnum,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Mode 0 gives the valueOf and values functions, and any other mode gives the entries
        // property only when b is true, or an empty list when the factory returns null.
        return when (mode) {
            0 -> listOf(
                DescriptorFactory.createEnumValueOfMethod(scope.a),
                DescriptorFactory.createEnumValuesMethod(scope.a),
            )

            else -> if (scope.b) {
                listOfNotNull(DescriptorFactory.createEnumEntriesProperty(scope.a))
            } else {
                emptyList()
            }
        }
    }
}

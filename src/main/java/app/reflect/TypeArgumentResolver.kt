/*
 * Wraps three deferred lookups in one function object, and kind picks the one to run when it is
 * invoked. The argument field carries the KClass, the input text or a lazy list of Java type
 * arguments, to match kind. The suppressions let the code reach KTypeImpl and
 * KotlinReflectionInternalError.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.Lazy
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.text.Regex
import org.koin.androidx.viewmodel.parameter.AndroidParametersHolder

// kind: 0 = parameter lookup, 1 = regex match, otherwise the Java type of the index-th type argument
class TypeArgumentResolver(
    val receiver: Any,
    val index: Int,
    val kind: Int,
    val argument: Any?,
) : () -> Any? {

    /**
     * The regex case stores startIndex in index and the input text in argument, with kind fixed at
     * 1.
     */
    constructor(regex: Regex, input: CharSequence, startIndex: Int) : this(regex, startIndex, 1, input)

    override fun invoke(): Any? =
        when (kind) {
            0 -> (receiver as AndroidParametersHolder).elementAt(index, argument as KClass<*>)
            1 -> (receiver as Regex).find(argument as CharSequence, index)
            else -> resolveTypeArgument()
        }

    private fun resolveTypeArgument(): Type {
        val type = receiver as KTypeImpl
        val javaType = type.javaType
        // A plain class yields its component type when it is an array and Object otherwise. A
        // generic array accepts only index 0.
        return when (javaType) {
            is Class<*> -> if (javaType.isArray) javaType.componentType else Any::class.java
            is GenericArrayType -> {
                if (index != 0) {
                    throw KotlinReflectionInternalError("Array type has been queried for a non-0th argument: $type")
                }
                javaType.genericComponentType
            }
            is ParameterizedType -> {
                @Suppress("UNCHECKED_CAST")
                val arguments = (argument as Lazy<List<Type>>).value
                val argument = arguments[index]
                // A wildcard resolves to its first lower bound, so ? super String gives String.
                // Otherwise it resolves to its first upper bound, so an unbounded ? gives Object.
                if (argument !is WildcardType) argument
                else argument.lowerBounds.firstOrNull() ?: argument.upperBounds.first()
            }
            else -> throw KotlinReflectionInternalError("Non-generic type has been queried for arguments: $type")
        }
    }
}

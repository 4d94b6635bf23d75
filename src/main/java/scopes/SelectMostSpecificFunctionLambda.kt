package scopes

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * Returns the given simple function descriptor unchanged, acting as an identity selector function
 * value.
 */
object SelectMostSpecificFunctionLambda : (SimpleFunctionDescriptor) -> SimpleFunctionDescriptor {
    override fun invoke(descriptor: SimpleFunctionDescriptor): SimpleFunctionDescriptor = descriptor
}

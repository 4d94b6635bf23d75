package scopes

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

/**
 * Returns the given callable descriptor unchanged, acting as an identity selector function.
 */
object SelectMostSpecificCallableLambda : (CallableDescriptor) -> CallableDescriptor {
    override fun invoke(descriptor: CallableDescriptor): CallableDescriptor = descriptor
}

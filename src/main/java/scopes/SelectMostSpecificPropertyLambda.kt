package scopes

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor

/**
 * Returns the given property descriptor unchanged, acting as an identity selector function.
 */
object SelectMostSpecificPropertyLambda : (PropertyDescriptor) -> PropertyDescriptor {
    override fun invoke(descriptor: PropertyDescriptor): PropertyDescriptor = descriptor
}

/*
 * Maps a Kotlin type to the class descriptor that declares it, or to null when that declaration is
 * not a class descriptor.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassDescriptorMapper : Function1<KotlinType, ClassDescriptor?> {
    public override fun invoke(e: KotlinType): ClassDescriptor? {
        return e.constructor.declarationDescriptor as? ClassDescriptor
    }

    companion object {
        /**
         * One shared stateless instance, exposed as a static field for Java callers.
         */
        @JvmField
        val INSTANCE = ClassDescriptorMapper()
    }
}

/*
 * Returns its function descriptor argument unchanged, as an identity function.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

class MostSpecificSelector : Function1<SimpleFunctionDescriptor, SimpleFunctionDescriptor> {
    public override fun invoke(e: SimpleFunctionDescriptor): SimpleFunctionDescriptor {
        return e
    }

    companion object {
        /**
         * Single shared instance, since the class holds no state.
         */
        @JvmField
        val INSTANCE = MostSpecificSelector()
    }
}

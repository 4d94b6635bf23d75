/*
 * Builder function for class serial descriptors whose invoke adds no elements. The two shared
 * instances differ only in their variant value.
 */
package app.serialization

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

class SerialDescriptorLambda(val variant: Int) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(classSerialDescriptorBuilder: ClassSerialDescriptorBuilder) {
    }

    companion object {
        val ALTERNATE_INSTANCE = SerialDescriptorLambda(1)
        val DEFAULT_INSTANCE = SerialDescriptorLambda(0)
    }
}

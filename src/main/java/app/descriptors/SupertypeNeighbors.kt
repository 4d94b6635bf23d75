/*
 * Gives a depth-first search the direct supertypes of a class as its neighbors, dropping those
 * that do not map to a class descriptor.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

class SupertypeNeighbors : DFS.Neighbors<ClassDescriptor> {
    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        // The sequence is lazy, so each supertype is mapped only when iterated.
        return current.typeConstructor.supertypes.asSequence().mapNotNull(ClassDescriptorMapper.INSTANCE).asIterable()
    }

    companion object {
        @JvmField
        val INSTANCE = SupertypeNeighbors()
    }
}

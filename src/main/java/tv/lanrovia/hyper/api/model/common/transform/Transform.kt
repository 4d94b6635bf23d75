/*
 * A single-method conversion from a nullable ReadableRepresentation to a nullable result; the
 * companion holds an identity instance.
 */
package tv.lanrovia.hyper.api.model.common.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

fun interface Transform<Type> {
    fun apply(input: ReadableRepresentation?): Type?

    companion object {
        /** Returns its input unchanged. */
        @JvmField
        val TRANSFORM_NOOP = Transform<ReadableRepresentation> { receiver -> receiver }
    }
}

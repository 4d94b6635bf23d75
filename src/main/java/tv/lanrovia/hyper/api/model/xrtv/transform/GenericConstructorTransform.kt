/*
 * Builds objects from representations through HalObjectInstantiator, using the class given at
 * construction only for the error message.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import kotlin.reflect.KClass
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.transform.Transform

/**
 * Generic Transform class instantiates an instance of HalObject from the ReadableRepresentation.
 */
class GenericConstructorTransform<Type : Any>(private val kotlinClass: KClass<Type>): Transform<Type> {

    override fun apply(input: ReadableRepresentation?): Type? {
        return try {
            // Null input returns null instead of throwing.
            input?.let {
                HalObjectInstantiator.getObjectFromReadableRepresentation<Type>(it)
            }
        } catch (err: Exception) {
            // Any exception from instantiation is rethrown as IllegalArgumentException, keeping
            // the original as the cause.
            throw IllegalArgumentException("Failed to instantiate ${kotlinClass.simpleName}", err)
        }
    }
}

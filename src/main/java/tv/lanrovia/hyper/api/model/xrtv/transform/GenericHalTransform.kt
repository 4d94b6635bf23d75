/*
 * Instantiates whichever HAL object HalObjectInstantiator produces for a representation and
 * returns it as T; null input yields null without calling the instantiator.
 */
package tv.lanrovia.hyper.api.model.xrtv.transform

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.transform.Transform

class GenericHalTransform<T : HalResource?> : Transform<T> {

    override fun apply(input: ReadableRepresentation?): T? {
        return input?.let {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as T
        }
    }
}

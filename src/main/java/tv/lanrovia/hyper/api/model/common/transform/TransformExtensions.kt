/*
 * Builds a typed HAL resource from a query's response, yielding null when there is no response or
 * instantiation throws IllegalStateException.
 */
package tv.lanrovia.hyper.api.model.common.transform

import co.touchlab.kermit.Logger

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource

const val TAG = "Transform exception"

@Suppress("UNCHECKED_CAST")
fun <Type : HalResource> HalAPI.QueryData.transform(): Type? {
    return try {
        responseRR?.let {
            // Type is erased here, so a mismatched resource class fails only at the caller.
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as Type
        }
    } catch (e: IllegalStateException) {
        Logger.w(e.message.orEmpty(), e)
        null
    }
}

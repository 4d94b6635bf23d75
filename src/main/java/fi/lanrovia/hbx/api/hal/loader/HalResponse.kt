/*
 * Pairs an HTTP response code with an optional typed body and an optional HAL error
 * representation; the private constructor means instances come only from the companion factories.
 */
package fi.lanrovia.hbx.api.hal.loader

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class HalResponse<Type> private constructor(
    val responseCode: Int,
    val body: Type?,
    val error: ReadableRepresentation?,
) {
    companion object {
        fun <Type> from(responseCode: Int, body: Type) = HalResponse(
            responseCode = responseCode,
            body = body,
            error = null
        )

        /**
         * Unlike the overload above, which always leaves error null, this one carries it.
         */
        @JvmStatic
        fun <Type> from(responseCode: Int, body: Type, error: ReadableRepresentation?) =
            HalResponse(
                responseCode = responseCode,
                body = body,
                error = error
            )
    }
}

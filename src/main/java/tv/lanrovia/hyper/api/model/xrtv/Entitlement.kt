/*
 * Builds an Entitlement from a ReadableRepresentation by reading three primitive properties
 * through a typed lookup helper. Missing or unconvertible values become 0 or an empty string. The
 * helper picks a kotlinx JSON conversion by the reified type and returns null on a mismatch.
 */
package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.RepresentationException

data class Entitlement(
    val lastEnabled: Long,
    val deviceUniqueIdentifier: String,
    val lastRegistered: Long
) {
    companion object {
        /**
         * A representation with none of these keys still yields an Entitlement, with zero
         * timestamps and an empty identifier.
         */
        fun fromRR(entitlementRR: ReadableRepresentation) = let {
            val lastEnabled = entitlementRR.property<Long>("lastEnabled") ?: 0L
            val lastRegistered = entitlementRR.property<Long>("lastRegistered") ?: 0L
            val device = entitlementRR.property<String>("deviceUniqueIdentifier") ?: ""
            Entitlement(
                lastEnabled = lastEnabled,
                deviceUniqueIdentifier = device,
                lastRegistered = lastRegistered
            )
        }

        /**
         * Reads a primitive property as [T]; null when it is missing, not a primitive,
         * or not convertible to [T].
         */
        private inline fun <reified T : Any> ReadableRepresentation.property(key: String): T? {
            // An absent key, object or array gives null here rather than an exception.
            val element = properties[key] as? JsonPrimitive ?: return null
            // Types outside these six throw, unlike bad values, which give null.
            return when (T::class) {
                // A JSON null gives null, so fromRR stores an empty identifier.
                String::class -> element.contentOrNull as? T
                Int::class -> element.intOrNull as? T
                // Fractional or non-numeric content such as "12.5" gives null, so fromRR stores 0.
                Long::class -> element.longOrNull as? T
                Boolean::class -> element.booleanOrNull as? T
                Float::class -> element.floatOrNull as? T
                Double::class -> element.doubleOrNull as? T
                else -> throw RepresentationException("Unsupported type")
            }
        }
    }
}

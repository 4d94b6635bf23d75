/*
 * Models an on-demand product from a HAL representation, reading its pricing map and a duration
 * encoded in the resource link name. The init blocks and property initializers run in declaration
 * order: the name check first, then pricing filtering, then duration parsing. After that,
 * formattedPrice reads the stored pricing on every access. Construction fails when the name is
 * missing or is not a String, or when the duration segment does not parse.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import kotlinx.datetime.DateTimePeriod
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

class Product(mediaRR: ReadableRepresentation) : HalResource(mediaRR) {
    init {
        // The name must be present, although it is not kept
        mediaRR.getValue(HAL_KEY_NAME) as String
    }

    companion object {
        const val PROFILE_STRING =
            "http://api.tv-platform.example/a/xrtv/profiles/product/ondemand/"

        const val HAL_KEY_NAME = "name"
    }

    @Suppress("UNCHECKED_CAST")
    private val pricing: Map<String, Any>? = mediaRR.getValue("pricing")?.let { value ->
        // Keep only entries with a String key and a non-null value, logging when some have to be dropped
        if (value is Map<*, *>) {
            if (value.all { it.key is String && it.value != null }) {
                value as Map<String, Any>
            } else {
                if (Logger.config.minSeverity <= Severity.Verbose) {
                    Logger.processLog(
                        Severity.Verbose,
                        "asMapOfType",
                        null,
                        "Type check failed, filtering map content"
                    )
                }
                value.filter { it.key is String && it.value != null } as Map<String, Any>
            }
        } else {
            emptyMap()
        }
    }

    // Taken from a one-time resource link name of the form '<code>:<component duration>'
    var duration: DateTimePeriod? = null
        private set

    /**
     * For a link named "one-time:P1M" the split gives ["one-time", "P1M"] and duration becomes one
     * month. A name without ':' leaves duration null, and only the second segment is ever read.
     */
    init {
        getResourceLink()?.name?.takeIf { it.startsWith("one-time") }
            ?.let { componentName ->
                componentName.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                    .let {
                        if (it.size > 1) {
                            duration = DateTimePeriod.parse(it[1])
                        }
                    }
            }
    }

    /**
     * This is null unless pricing holds a String under "formattedPrice", and it is computed again
     * on each read.
     */
    val formattedPrice: String?
        get() {
            return if (pricing?.containsKey("formattedPrice") == true
                && pricing["formattedPrice"] is String) {
                pricing["formattedPrice"] as String
            } else {
                null
            }
        }
}

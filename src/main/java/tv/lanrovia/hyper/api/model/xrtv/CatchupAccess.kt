/*
 * Reads the catchup window of an access record from a HAL resource by parsing the duration entry
 * of its catchup map as an ISO-8601 period.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.datetime.DateTimePeriod
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class CatchupAccess(halResource: ReadableRepresentation) : Access(halResource) {
    /**
     * Null when there is no catchup entry, the entry is not a map, or it has no duration; days
     * then reports -1, and otherwise only the days field, so P7D gives 7.
     */
    val duration: DateTimePeriod?

    val days get() = duration?.days ?: -1

    companion object {
        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/access/record/catchup/"

        const val HAL_KEY_CATCHUP = "catchup"
        const val HAL_KEY_DURATION = "duration"
    }

    init {
        duration = halResource.getValue(HAL_KEY_CATCHUP, null)?.let { catchup ->
            val map: Map<*, *> = if (catchup is Map<*, *>) {
                if (catchup.all { it.key is String && it.value is String }) {
                    catchup
                } else {
                    // Keep only the String to String entries
                    Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                    // Dropping non-string entries means the String cast of the duration value
                    // below cannot meet a wrong type.
                    catchup.filter { it.key is String && it.value is String }
                }
            } else {
                // A non-map catchup value leaves duration null instead of failing.
                emptyMap<String, String>()
            }
            (map[HAL_KEY_DURATION] as String?)?.let { DateTimePeriod.parse(it) }
        }
    }
}

/*
 * Reads the auto-record content of a HAL resource and takes an optional duration from it. The
 * first non-null value under "autorec" or "autorecordable" supplies it.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.datetime.DateTimePeriod
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class ReTVAccess(
    halResource: ReadableRepresentation): Access(halResource) {
    /**
     * Duration read from the auto-record content, if present
     */
    val duration: DateTimePeriod?
    init {
        val map = listOfNotNull(
            halResource.getValue("autorec", null),
            halResource.getValue("autorecordable", null))
            .firstOrNull()?.let { content ->
                if (content is Map<*, *>) {
                    // A map with only String keys and values is used as is, and any other map
                    // loses its non-String entries.
                    if (content.entries.all { entry ->
                            entry.key is String && entry.value is String
                        }) {
                        content
                    } else {
                        // Keep only the String to String entries
                        Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                        content.filter { entry -> entry.key is String && entry.value is String }
                    }
                } else emptyMap<String, String>()
            }
        // The duration is null when neither key is present. A value such as "PT1H30M" parses to
        // one hour and thirty minutes, and malformed text makes parse throw, failing construction.
        duration = (map?.get("duration") as String?)?.let {
            DateTimePeriod.parse(it)
        }
    }
    companion object {
        const val PROFILE_STRING = "http://api.provider.example/a/xrtv/profiles/access/record/auto/"
    }
}

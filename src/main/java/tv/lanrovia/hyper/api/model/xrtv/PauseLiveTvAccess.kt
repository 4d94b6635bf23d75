/*
 * Extends Access for the pause-live-TV profile. At construction it reads the optional
 * longPlaylistTimeshiftMinDuration entry from the resource's "pause" map and stores it as a
 * DateTimePeriod.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import kotlinx.datetime.DateTimePeriod
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class PauseLiveTvAccess(halResource: ReadableRepresentation) : Access(halResource) {
    companion object {
        const val PROFILE_STRING =
            "http://api.tv-platform.example/a/xrtv/profiles/access/record/pauselivetv/"

        const val HAL_KEY_PAUSE = "pause"
    }

    /**
     * This is null when "pause" is absent, is not a map, or lacks the entry. A value such as
     * "PT30M" parses to 30 minutes, and a malformed one makes parse throw during construction.
     */
    val longPlaylistTimeshiftMinDuration: DateTimePeriod? =
        halResource.getValue(HAL_KEY_PAUSE, null)?.let { value ->
            // Keep only String to String entries, logging when some have to be dropped
            val pause: Map<*, *> = if (value is Map<*, *>) {
                if (value.all { it.key is String && it.value is String }) {
                    value
                } else {
                    if (Logger.config.minSeverity <= Severity.Verbose) {
                        Logger.processLog(
                            Severity.Verbose,
                            "asMapOfType",
                            null,
                            "Type check failed, filtering map content"
                        )
                    }
                    value.filter { it.key is String && it.value is String }
                }
            } else {
                // A non-map value leaves nothing to look up, so the result is null.
                emptyMap<String, String>()
            }
            (pause["longPlaylistTimeshiftMinDuration"] as String?)?.let { DateTimePeriod.parse(it) }
        }
}

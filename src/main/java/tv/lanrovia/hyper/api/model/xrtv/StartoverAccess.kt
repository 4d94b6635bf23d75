package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.datetime.DateTimePeriod
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

/**
 * An extension class to the [access][Access] resource. It provides additional information about the startover access.
 */
class StartoverAccess(halResource: ReadableRepresentation) : Access(halResource) {
    companion object {
        const val PROFILE_STRING = "http://api.vendor.example/a/xrtv/profiles/access/record/startover/"
    }

    /** Provides minimum duration for playlist to enable timeshift. */
    @Suppress("UNCHECKED_CAST")
    val longPlaylistTimeshiftMinDuration: DateTimePeriod? =
        listOfNotNull(halResource.getValue("startover", null), halResource.getValue("startOver", null)).firstOrNull()
            ?.let { startover ->
                if (startover is Map<*, *>) {
                    // Keep only String-to-String entries when the map holds other types
                    if (startover.entries.all { it.key is String && it.value is String }) {
                        // Every entry passed the String check above, so this unchecked cast holds.
                        startover as Map<String, String>
                    } else {
                        Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                        // Entries with non-String keys or values are dropped instead of failing. A
                        // duration sent as a number is therefore ignored.
                        startover.entries
                            .filter { it.key is String && it.value is String }
                            .associate { (it.key as String) to (it.value as String) }
                    }
                } else {
                    // A non-map value leaves no duration to read, so the property ends up null.
                    emptyMap()
                }
            }
            ?.get("longPlaylistTimeshiftMinDuration")
            ?.let { DateTimePeriod.parse(it) }
}

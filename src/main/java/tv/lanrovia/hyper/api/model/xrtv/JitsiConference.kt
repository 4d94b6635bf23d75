/*
 * Holds a conference id and server URL, serializable with kotlinx.serialization and buildable from
 * a string map through fromMap.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.serialization.Serializable
import java.util.NoSuchElementException

@Serializable
data class JitsiConference(
    val conferenceId: String,
    val serverUrl: String
) {
    companion object {
        fun fromMap(conferenceMap: Map<String, String>): JitsiConference? {
            return try {
                // Each map-delegated value is looked up by its property name when it is read in
                // the constructor call below. A missing key throws NoSuchElementException, which
                // is caught. For example, {"conferenceId":"x"} logs a warning and returns null.
                val conferenceId: String by conferenceMap
                val serverUrl: String by conferenceMap
                JitsiConference(
                    conferenceId = conferenceId,
                    serverUrl = serverUrl
                )
            } catch (e: NoSuchElementException) {
                Logger.w(e) { "Unable to parse jitsi conferenceMap" }
                null
            }
        }
    }
}

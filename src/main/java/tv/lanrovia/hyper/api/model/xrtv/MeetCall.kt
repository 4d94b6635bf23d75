/*
 * Builds a read-only view of a Meet call from a HAL representation, setting all six fields once in
 * the init block. Each value is read inside its own try block, so a RepresentationException on one
 * key is logged and replaced by a default (false, the current time, an empty list, null or
 * CallState.UNKNOWN) instead of stopping construction. Nested values are type-checked at runtime.
 * Participants keep only their String elements, and the Jitsi map keeps only String-to-String
 * entries before it is passed to JitsiConference.fromMap. The update-call-state form comes from
 * the first embedded resource under its rel, if there is one.
 */
package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.RepresentationException
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.forms.UpdateCallStateForm

class MeetCall(meetRR: ReadableRepresentation)
    : HalResource(meetRR) {

    companion object {
        /**
         * Falls back to an empty string when the class has no simple name.
         */
        val TAG = MeetCall::class.simpleName ?: ""

        const val PROFILE_STRING = "http://api.vendor.example/a/xrtv/profiles/meet/call/"

        // Link to form to update call state
        const val XRTV_CALL_STATE_FORM = "xrtv:update-call-state-form"

        // Keys in Meet Call JSON
        const val HAL_KEY_STATE = "callState"
        const val HAL_KEY_ACTIVE = "active"
        const val HAL_KEY_START_TIME = "start_time"
        const val HAL_KEY_PARTICIPANTS = "participants"
        const val HAL_KEY_JITSI = "jitsi"
    }

    // Whether the call is active
    val active: Boolean

    // Start time for the meeting
    val startTime: Instant

    // List of named participants
    val participants: List<String>

    // Jitsi connection info
    val jitsiConference: JitsiConference?

    // Call status info
    val state: CallState

    // Hypermedia control for updating the call state
    val updateCallStateForm: UpdateCallStateForm?

    init {
        // When the key is missing, the catch below yields false, so the call counts as inactive
        // unless the representation says otherwise.
        active = try {
            meetRR.getValue(HAL_KEY_ACTIVE) as Boolean
        } catch (e: RepresentationException) {
            Logger.w { "Parameter \"name\" was not found: $meetRR ${e.message}" }
            false
        }

        startTime = try {
            // Falls back to the current time when no string start time is present
            val startTimeValue = (meetRR.properties[HAL_KEY_START_TIME] as? JsonPrimitive)?.contentOrNull
            // A JSON null or a non-primitive value such as an object gives null here, so the
            // current time is formatted and parsed again, and the field still holds an Instant.
            Instant.parse(startTimeValue ?: Clock.System.now().toString())
        } catch (e: RepresentationException) {
            Logger.w { "Parameter \"name\" was not found: $meetRR ${e.message}" }
            Clock.System.now()
        }

        participants = try {
            val value = meetRR.getValue(HAL_KEY_PARTICIPANTS, emptyList<String>())
            // For example, ["x", 5, "y"] becomes ["x", "y"]. A list that is all Strings is cast
            // rather than filtered, so it is not copied.
            if (value is List<*>) {
                // Keep only the String elements when the list holds anything else
                if (value.all { it is String }) value as List<String> else value.filterIsInstance<String>()
            } else {
                emptyList()
            }
        } catch (e: RepresentationException) {
            Logger.w { "Parameter \"name\" was not found: $meetRR ${e.message}" }
            listOf()
        }

        jitsiConference = try {
            val value = meetRR.getValue(HAL_KEY_JITSI, emptyMap<String, String>())
            // A null value leaves jitsiConference null. A non-null value that is not a map still
            // builds a conference, from an empty map.
            if (value != null) {
                val map: Map<String, String> = if (value is Map<*, *>) {
                    // For example, {"room": "r1", "port": 443} keeps only "room" to "r1".
                    if (value.all { it.key is String && it.value is String }) {
                        value as Map<String, String>
                    } else {
                        // Drop the entries that are not String to String
                        Logger.v("asMapOfType") { "Type check failed, filtering map content" }
                        value.entries
                            .filter { it.key is String && it.value is String }
                            .associate { it.key as String to it.value as String }
                    }
                } else {
                    emptyMap()
                }
                JitsiConference.fromMap(map)
            } else {
                null
            }
        } catch (e: RepresentationException) {
            Logger.w { "Parameter \"name\" was not found: $meetRR ${e.message}" }
            null
        }

        // An unmatched string, a non-string value and a failed lookup all end as
        // CallState.UNKNOWN.
        state = try {
            (meetRR.getValue(HAL_KEY_STATE) as? String)?.let { CallState.of(it) ?: CallState.UNKNOWN }
                ?: CallState.UNKNOWN
        } catch (e: RepresentationException) {
            Logger.w { "Parameter \"state\" was not found: $meetRR ${e.message}" }
            CallState.UNKNOWN
        }

        // Only the first form under the rel is used. If building it throws a
        // RepresentationException, the call still loads without the form.
        updateCallStateForm = meetRR.getResourcesByRel(XRTV_CALL_STATE_FORM).firstOrNull()?.let {
            try {
                UpdateCallStateForm(formRR = it)
            } catch (e: RepresentationException) {
                Logger.w { "failed to parse update call state form" }
                null
            }
        }
    }
}

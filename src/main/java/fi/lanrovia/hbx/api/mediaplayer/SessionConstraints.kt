/*
 * SessionConstraints holds the limits and forms of one playback session, and its companion moves
 * that data to and from an Android Bundle. fromBundle reads a Bundle into an instance, and
 * populateSessionConstraints goes the other way, writing a ReadableRepresentation's resources and
 * properties into a new Bundle. putMapIntoBundle does that writing and recurses into nested maps.
 * headerMap turns the protection map and language settings into PlaybackHeaders each time it is
 * read.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.os.Bundle
import co.touchlab.kermit.Logger
import fi.lanrovia.hbx.mediaplayer.ContentProtection
import fi.lanrovia.hbx.mediaplayer.PlaybackHeaders
import fi.lanrovia.hbx.mediaplayer.PreferredLanguages
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentationImpl
import tv.lanrovia.hyper.api.client.representation.Representation
import tv.lanrovia.hyper.api.client.representation.RepresentationException
import tv.lanrovia.hyper.api.model.common.totalSeconds

/**
 * Every field has a default, so a missing value falls back to zero, false, empty or null.
 */
@Serializable
data class SessionConstraints(
    // Playback position in milliseconds
    val position: Int = 0,

    // End time of session
    val sessionEnd: Long = 0,

    // Start time of session
    val sessionStart: Long = 0,

    // Session is used to timeshift the current live event
    val isTimeShifting: Boolean = false,

    // If set to false, do not allow user to skip forward
    val skipForwardAllowed: Boolean = true,

    val protection: Map<String, String> = emptyMap(),

    // Preferred languages for playback
    val preferredLanguages: PreferredLanguages? = null,

    val bookmarkForm: ReadableRepresentation? = null,
    val sessionExpireForm: ReadableRepresentation? = null,
    val sessionExtendForm: ReadableRepresentation? = null,
) {

    /**
     * This is recomputed on every read and is not stored, so it always matches the current
     * protection and preferredLanguages.
     */
    val headerMap: PlaybackHeaders
        get() {

            // First try by key system family, then fall back to the generic lookup
            val protection = ContentProtection.createContentProtectionFromMapByFamily(protection)
                ?: ContentProtection.createContentProtectionFromMap(protection)

            // listOfNotNull drops a null protection result and absent language settings, so
            // neither becomes a null entry.
            return PlaybackHeaders(
                listOfNotNull(
                    protection,
                    preferredLanguages?.let {
                        // Only the subtitle flag is carried over; both language lists are replaced
                        // with empty lists.
                        PreferredLanguages(
                            emptyList(),
                            emptyList(),
                            it.subtitlesEnabled
                        )
                    }
                )
            )
        }

    companion object {

        val TAG: String = SessionConstraints::class.java.simpleName

        fun fromBundle(bundle: Bundle): SessionConstraints {
            val skipForwardAllowed = bundle.getBoolean("skipForwardAllowed", true)
            // This key is spelled "isTimeshifting" and may hold a string or a boolean. A missing key
            // becomes false; any string other than "true" (in any case) becomes false.
            val isTimeShifting = when (val value = bundle.get("isTimeshifting")) {
                is Boolean -> value
                is String -> value.toBoolean()
                else -> false
            }
            // Only string values are kept, because Bundle.getString gives null for other types and
            // mapNotNull drops those keys. A missing "protection" bundle gives an empty map.
            val protection = bundle.getBundle("protection")?.let { bundle1 ->
                bundle1.keySet().mapNotNull { key ->
                    bundle1.getString(key)?.let { value ->
                        key to value
                    }
                }.toMap()
            } ?: mapOf()

            val preferredLanguages = bundle.getBundle("preferredLanguages")?.let {
                PreferredLanguages.from(it)
            }
            // The default applies only when the key is absent; a non-numeric string makes toLong
            // throw NumberFormatException.
            val sessionEnd = bundle.getString("end", "0").toLong()
            val sessionStart = bundle.getString("start", "0").toLong()
            // The position arrives as an ISO 8601 duration
            val position = bundle.getString("position", "")?.let {
                // An empty string gives position 0. Otherwise 4000 ms is subtracted, with a floor
                // of zero. For example, a period of 90 seconds gives 90000 - 4000 = 86000 ms, and
                // a period of 3 seconds gives -1000, which becomes 0.
                if (it.isNotEmpty()) {
                    // A badly formed duration string makes parse throw, so fromBundle fails.
                    val period = kotlinx.datetime.DateTimePeriod.parse(it)
                    (period.totalSeconds() * 1000 - 4000L).coerceAtLeast(0L)
                } else 0L
            } ?: 0L

            // Each form is stored as a JSON string. An absent key leaves the form null, and
            // invalid JSON throws.
            val bookmarkForm = bundle.getString("xrtv:bookmark-form")
                ?.let { ReadableRepresentationImpl(Json.decodeFromString<Representation>(it)) }

            val extendForm = bundle.getString("xrtv:extend-form")
                ?.let { ReadableRepresentationImpl(Json.decodeFromString<Representation>(it)) }

            val expireForm = bundle.getString("xrtv:expire-form")
                ?.let { ReadableRepresentationImpl(Json.decodeFromString<Representation>(it)) }

            // The arguments are positional, so expireForm must come before extendForm to match the
            // sessionExpireForm and sessionExtendForm parameters.
            return SessionConstraints(
                position.toInt(),
                sessionEnd,
                sessionStart,
                isTimeShifting,
                skipForwardAllowed,
                protection,
                preferredLanguages,
                bookmarkForm,
                expireForm,
                extendForm
            )
        }

        /**
         * A null taskRR gives an empty Bundle. Each resource is stored as a JSON-encoded
         * Representation under its own key. Properties are written afterwards, so a property with
         * the same key replaces that resource.
         */
        fun populateSessionConstraints(taskRR: ReadableRepresentation?): Bundle {
            val _bundle = Bundle()

            if (taskRR != null) {
                taskRR.resources.forEach { (key, value) ->
                    _bundle.putString(key, Json.encodeToString<Representation>(value.representation))
                }

                // If reading the properties fails, the resources already written stay in the
                // returned Bundle.
                try {
                    putMapIntoBundle(_bundle, taskRR.properties)
                } catch (e: RepresentationException) {
                    // Properties could not be read; keep the resources already added
                }
            }

            return _bundle
        }

        @Suppress("UNCHECKED_CAST")
        fun putMapIntoBundle(bundle: Bundle, map: Map<*, *>) {
            for ((k, v) in map) {
                // A key that is not a String throws ClassCastException at this level. In nested
                // maps, such keys are filtered out before the recursion.
                val key = k as String
                if (v is String) {
                    bundle.putString(key, v)
                } else if (v is Boolean) {
                    bundle.putBoolean(key, v)
                } else if (v is List<*>) {
                    bundle.putStringArrayList(
                        key,
                        ArrayList<String>().apply {
                            // Keep only the string elements
                            addAll(if (v.all { it is String }) v as List<String> else v.filterIsInstance<String>())
                        }
                    )
                } else if (v is Map<*, *>) {
                    // A nested map is written twice: once as a child Bundle and once flattened
                    // into this bundle. For example, {"a": {"b": "x"}} yields a = Bundle{b = x}
                    // and also b = "x", which can overwrite an outer "b".
                    bundle.putBundle(key, Bundle().also { internalBundle ->
                        putMapIntoBundle(
                            internalBundle,
                            if (v.entries.all { it.key is String }) v else {
                                // Entries whose keys are not strings are dropped, and only this
                                // verbose log line records the drop.
                                Logger.v("asMapOfType", null) { "Type check failed, filtering map content" }
                                (v as Map<Any?, Any?>).filterKeys { it is String }
                            }
                        )
                    })
                    // The nested entries are also put into the outer bundle
                    putMapIntoBundle(
                        bundle,
                        if (v.entries.all { it.key is String }) v else {
                            Logger.v("asMapOfType", null) { "Type check failed, filtering map content" }
                            (v as Map<Any?, Any?>).filterKeys { it is String }
                        }
                    )
                }
            }
        }
    }


}

package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * Represents an asset used for playback.
 *
 * @param mediaRR A representation of the media this playable belongs to. Used
 *                to extract qualifiers, and gives access to HAL links for playbackLink acquisition.
 */
class Playable(mediaRR: ReadableRepresentation) : HalResource(mediaRR) {
    companion object {
        const val PROFILE_STRING_CLIP_RTSP =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/clip/rtsp/"
        const val PROFILE_STRING_CLIP_HTTP =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/clip/http/"
        const val PROFILE_STRING_CLIP_UDP =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/clip/udp/"
        const val PROFILE_STRING_CLIP_UNKNOWN =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/clip/unknown/"
        const val PROFILE_STRING_STREAM_RTSP =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/stream/rtsp/"
        const val PROFILE_STRING_STREAM_HTTP =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/stream/http/"
        const val PROFILE_STRING_STREAM_UDP =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/stream/udp/"
        const val PROFILE_STRING_STREAM_DVB =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/stream/dvb/"
        const val PROFILE_STRING_STREAM_UNKNOWN =
            "http://api.tv-platform.example/a/xrtv/profiles/playable/stream/unknown/"

        const val HAL_KEY_QUALIFIERS = "qualifiers"
    }

    /**
     * Construction throws when name is missing or not a String.
     */
    val mName: String = mediaRR.getValue("name") as String

    /**
     * Qualifiers of this playable, keyed by name.
     */
    @Suppress("UNCHECKED_CAST")
    val qualifiers: Map<String, Any>? = mediaRR.getValue(HAL_KEY_QUALIFIERS)?.let { value ->
        // Keep only entries with a String key and a non-null value, logging when some have to be dropped
        if (value is Map<*, *>) {
            // When every entry passes, the map itself is returned without copying.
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
                // filter builds a new map, so the dropped entries stay in the source
                // representation.
                value.filter { it.key is String && it.value != null } as Map<String, Any>
            }
        } else {
            // A non-map value gives an empty map, while a missing key leaves qualifiers null.
            // Callers can tell the two cases apart.
            emptyMap()
        }
    }

    /**
     * Null when no link has this rel.
     */
    val playbackLink: Link? = mediaRR.getLinkByRel("xrtv:playback-url")
}

/*
 * A track description that is serializable with kotlinx.serialization, with JSON output through a
 * shared Json instance and a sentinel for unknown tracks.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class LanroviaTrackInfo(
    val type: Int,
    val id: Int,
    val language: String,
    val code: String
) {

    /**
     * Encodes all four constructor properties.
     */
    fun toJSON(): String {
        return json.encodeToString(this)
    }

    override fun toString(): String {
        return "LanroviaTrackInfo( type=$type, id=$id,language=$language, code=$code)"
    }

    companion object {
        /**
         * Sentinel for an unidentified track, marked by id -1.
         */
        val UNKNOWN = LanroviaTrackInfo(
            type = 0,
            id = -1,
            language = "",
            code = "",
        )
        /**
         * Lazily resolves to the default Json configuration.
         */
        val json: Json by lazy { Json }

    }
}

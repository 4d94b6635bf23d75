/*
 * Holds the preferred audio and subtitle languages and whether subtitles are enabled, as a
 * serializable PlaybackHeader. It can be built either from a loosely typed map or from an Android
 * Bundle, and both paths give empty lists and false for absent entries.
 */
package fi.lanrovia.hbx.mediaplayer

import android.os.Bundle

import kotlinx.serialization.Serializable

@Serializable
data class PreferredLanguages(
    val audio: List<String> = emptyList(),
    val subtitles: List<String> = emptyList(),
    val subtitlesEnabled: Boolean
) : PlaybackHeader() {
    companion object {
        fun from(map: Map<String, Any>): PreferredLanguages {
            // Keys missing from the map fall back to these defaults
            val listMap = map.withDefault { emptyList<String>() }
            val boolMap = map.withDefault { false }
            // Each delegated property is read from the map entry named after it, so "audio",
            // "subtitles" and "subtitlesEnabled" are the keys looked up.
            val audio: List<String> by listMap
            val subtitles: List<String> by listMap
            val subtitlesEnabled: Boolean by boolMap
            return PreferredLanguages(
                audio,
                subtitles,
                subtitlesEnabled
            )
        }

        /**
         * An absent key makes getStringArrayList return null, which becomes an empty list, while
         * getBoolean returns false.
         */
        fun from(bundle: Bundle): PreferredLanguages =
            PreferredLanguages(
                bundle.getStringArrayList("audio")?.toList() ?: emptyList(),
                bundle.getStringArrayList("subtitles")?.toList() ?: emptyList(),
                bundle.getBoolean("subtitlesEnabled")
            )
    }
}

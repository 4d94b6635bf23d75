package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.serialization.Serializable

/**
 * Preferred languages for playback.
 *
 * @property audio A list of preferred audio languages to use during playback.
 * @property subtitles A list of preferred subtitle languages to use during
 * playback.
 * @property subtitlesEnabled Should this playback session enable any subtitles.
 */
@Serializable
data class PreferredLanguages(
    val audio: List<String> = listOf(),
    val subtitles: List<String> = listOf(),
    val subtitlesEnabled: Boolean
) {
    companion object {
        /**
         * Missing keys fall back to empty lists and false. A present value of the wrong type
         * throws ClassCastException. List element types are not checked, so non-String elements
         * surface only when they are read.
         */
        fun from(map: Map<String, Any>): PreferredLanguages {
            return PreferredLanguages(
                audio = map.withDefault { listOf<String>() }.getValue("audio") as List<String>,
                subtitles = map.withDefault { listOf<String>() }.getValue("subtitles") as List<String>,
                subtitlesEnabled = map.withDefault { false }.getValue("subtitlesEnabled") as Boolean
            )
        }
    }
}

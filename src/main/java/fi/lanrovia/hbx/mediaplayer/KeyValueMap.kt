/*
 * Serializable playback header variant carrying a string-to-string map.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

@Serializable
internal data class KeyValueMap(val map: Map<String, String>) : PlaybackHeader()

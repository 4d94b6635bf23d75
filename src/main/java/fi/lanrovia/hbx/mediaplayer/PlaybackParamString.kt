/*
 * Declares a serializable PlaybackHeader that carries a single string key and its value.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackParamString(val key: String, val value: String): PlaybackHeader()

/*
 * Serializable PlaybackHeader variant that pairs a string key with a list of strings.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackParamList(val key: String, val list: List<String>): PlaybackHeader()

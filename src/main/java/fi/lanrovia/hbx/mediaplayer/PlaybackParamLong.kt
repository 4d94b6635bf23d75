/*
 * Serializable PlaybackHeader variant that pairs a string key with a Long value.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackParamLong(val key: String, val value: Long): PlaybackHeader()

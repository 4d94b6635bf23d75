/*
 * Serializable PlaybackHeader variant that pairs a string key with an Int value.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackParamInt(val key: String, val value: Int): PlaybackHeader()

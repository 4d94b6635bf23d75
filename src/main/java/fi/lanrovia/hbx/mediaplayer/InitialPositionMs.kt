/*
 * Serializable playback header variant holding one Long start position.
 */
package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

@Serializable
internal data class InitialPositionMs(val value: Long) : PlaybackHeader()

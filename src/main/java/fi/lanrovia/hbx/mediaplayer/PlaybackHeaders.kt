package fi.lanrovia.hbx.mediaplayer

import kotlinx.serialization.Serializable

/**
 * One piece of playback information handed from the app to the player service (DRM, languages,
 * parameters). The subtypes live in this package.
 */
@Serializable
sealed class PlaybackHeader

/**
 * The headers of one stream; JSON-encoded into the player service's bind intent.
 */
@Serializable
data class PlaybackHeaders(val headers: List<PlaybackHeader>)

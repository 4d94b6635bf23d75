/*
 * Builds a playback session from a HAL representation by parsing its ISO-8601 position and
 * instantiating at most one embedded media item.
 */
package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.datetime.DateTimePeriod
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource

class Session(sessionRR: ReadableRepresentation) : HalResource(sessionRR) {
    val position: DateTimePeriod
    val media: Media?

    init {
        val sessionName = sessionRR.getValue(HAL_KEY_NAME) as String
        // A missing position defaults to PT0S, a zero period; for example, PT1H5M parses to 1 hour
        // 5 minutes.
        val positionValue = sessionRR.getValue(HAL_KEY_POSITION) as String? ?: "PT0S"
        position = DateTimePeriod.parse(positionValue)
        // VOD resources come first, so a VOD media wins over a recording; media is null when
        // neither is present.
        val mediaResource = (sessionRR.getResourcesByRel(HAL_KEY_MEDIA_VOD) +
                sessionRR.getResourcesByRel(HAL_KEY_MEDIA_RECORDING)).firstOrNull()
        media = mediaResource?.let {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as Media
        }
    }

    companion object {
        const val HAL_KEY_NAME = "name"
        const val HAL_KEY_POSITION = "position"

        const val HAL_KEY_MEDIA_VOD = "xrtv:media-vod"
        const val HAL_KEY_MEDIA_RECORDING = "xrtv:media-recording"

        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/session/clip/"
    }
}

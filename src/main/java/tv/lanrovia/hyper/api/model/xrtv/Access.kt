package tv.lanrovia.hyper.api.model.xrtv

import kotlinx.datetime.Instant
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * An access right to a media or a service: its kind, its name and when it is valid. The
 * subclasses read the details of catch-up, start-over, ReTV, pause, record and conditional access.
 */
open class Access(halResource: ReadableRepresentation) : HalResource(halResource) {

    enum class Type(val value: String) {
        VOD("vod"),
        CONDITIONAL("conditional"),
        SERVICE("service"),
        CATCHUP("catchup"),
        AUTOREC("autorec"),
        STARTOVER("startover"),
        PAUSELIVETV("pauselivetv"),
        RECORD("record"),
        UNKNOWN("");

        companion object {
            fun of(value: String?): Type =
                entries.firstOrNull { it != UNKNOWN && (it.value.equals(value, true) || it.name.equals(value, true)) } ?: UNKNOWN
        }
    }

    /** Name of the access, e.g. "NPVR" for the network recorder. */
    val name: String = halResource.getValue(HAL_KEY_NAME) as? String ?: ""

    val type: Type = Type.of(halResource.getValue(HAL_KEY_TYPE) as? String)

    /** Start of validity; epoch milliseconds or ISO-8601 text. */
    val start: Instant? = instantOf(halResource.getValue(HAL_KEY_START))

    /** End of validity; epoch milliseconds or ISO-8601 text. */
    val end: Instant? = instantOf(halResource.getValue(HAL_KEY_END))

    /** Form that authorises the access, when the access asks for it. */
    val authFormLink: Link? = halResource.getLinkByRel(HAL_LINK_AUTH_FORM)

    companion object {
        const val PROFILE_STRING_GENERIC = "http://api.hbx.fi/a/xrtv/profiles/access/generic/"
        const val PROFILE_STRING_SERVICE = "http://api.hbx.fi/a/xrtv/profiles/access/service/"

        const val HAL_KEY_NAME = "name"
        const val HAL_KEY_TYPE = "type"
        const val HAL_KEY_START = "start"
        const val HAL_KEY_END = "end"
        const val HAL_LINK_AUTH_FORM = "xrtv:auth-form"

        private fun instantOf(value: Any?): Instant? = when (value) {
            is Number -> Instant.fromEpochMilliseconds(value.toLong())
            is String -> value.toLongOrNull()?.let { Instant.fromEpochMilliseconds(it) }
                ?: runCatching { Instant.parse(value) }.getOrNull()
            else -> null
        }
    }
}

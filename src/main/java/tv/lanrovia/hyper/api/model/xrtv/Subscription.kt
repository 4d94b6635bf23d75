package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource

/**
 * A recording subscription: a single recorded programme, a recurring (scheduled) series recording,
 * or an automatic recording.
 */
class Subscription : HalResource {

    enum class Type(val value: String) {
        AUTO_RECORDED("auto_recorded"),
        RECORDED("recorded"),
        SCHEDULED("scheduled"),
        UNKNOWN("");

        companion object {
            fun of(value: String?): Type =
                entries.firstOrNull { it != UNKNOWN && (it.value.equals(value, true) || it.name.equals(value, true)) } ?: UNKNOWN
        }
    }

    val type: Type

    val title: String

    /** Where the recordings are made; its title is "network" for the network recorder. */
    val recordLocation: Link?

    private val recordLocationTitle: String?

    val channelLink: Link?

    /** The recording the subscription made, when it links one. */
    val recordingLink: Link?

    /** The subscription's own link; deleting it removes the subscription. */
    val selfLink: Link?
        get() = resourceLink

    /** Media recorded by the subscription, as far as the representation embeds them. */
    val mediaList: List<Media>

    /** The record location's title, "network" when it has none. */
    val readableRecordLocation: String
        get() = recordLocationTitle?.ifEmpty { null } ?: HAL_VALUE_NETWORK

    constructor(subscriptionRR: ReadableRepresentation) : super(subscriptionRR) {
        type = Type.of(subscriptionRR.getValue(HAL_KEY_TYPE) as? String)
            .takeIf { it != Type.UNKNOWN } ?: typeOfProfile(subscriptionRR.resourceLink?.profile)
        title = subscriptionRR.getValue(HAL_KEY_TITLE) as? String
            ?: subscriptionRR.getValue(HAL_KEY_NAME) as? String ?: ""
        recordLocation = subscriptionRR.getLinkByRel(HAL_LINK_RECORD_LOCATION)
        recordLocationTitle = recordLocation?.title
        channelLink = subscriptionRR.getLinkByRel(HAL_LINK_MEDIA_CHANNEL)
        recordingLink = subscriptionRR.getLinkByRel(HAL_LINK_MEDIA_RECORDING)
        mediaList = subscriptionRR.getResourcesByRel(HAL_RESOURCE_MEDIA_ITEM).mapNotNull {
            try {
                HalObjectInstantiator.getObjectFromReadableRepresentation<Any?>(it) as? Media
            } catch (e: IllegalStateException) {
                Logger.d(e) { e.message ?: "" }
                null
            }
        }
    }

    /**
     * A subscription linked from a programme: the link's name is its type and its title the
     * title of the record location.
     */
    constructor(subscriptionLink: Link) : super(subscriptionLink) {
        type = Type.of(subscriptionLink.name).takeIf { it != Type.UNKNOWN } ?: typeOfProfile(subscriptionLink.profile)
        title = ""
        recordLocation = null
        recordLocationTitle = subscriptionLink.title
        channelLink = null
        recordingLink = null
        mediaList = emptyList()
    }

    companion object {
        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/subscription/schedule/"
        const val PROFILE_STRING_AUTO_RECORDED = "http://api.hbx.fi/a/xrtv/profiles/auto_recorded/schedule/"

        const val HAL_KEY_TYPE = "type"
        const val HAL_KEY_TITLE = "title"
        const val HAL_KEY_NAME = "name"
        const val HAL_LINK_RECORD_LOCATION = "xrtv:record-location"
        const val HAL_LINK_MEDIA_CHANNEL = "xrtv:media-channel"
        const val HAL_LINK_MEDIA_RECORDING = "xrtv:media-recording"
        const val HAL_RESOURCE_MEDIA_ITEM = "xrtv:media-item"
        const val HAL_VALUE_NETWORK = "network"

        private fun typeOfProfile(profile: String?): Type =
            if (profile == PROFILE_STRING_AUTO_RECORDED) Type.AUTO_RECORDED else Type.UNKNOWN
    }
}

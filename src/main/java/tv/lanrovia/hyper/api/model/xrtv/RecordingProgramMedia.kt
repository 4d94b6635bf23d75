/*
 * Wraps a recording media item read from a HAL representation. The constructor keeps the first
 * record-subscription form and turns each embedded session resource into a Session through
 * HalObjectInstantiator. The accessors derive the cast href, channel title and numeric id from the
 * inherited links and href.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.CastableMedia
import tv.lanrovia.hyper.api.model.xrtv.forms.RecordSubscribeForm

class RecordingProgramMedia(mediaItem: ReadableRepresentation) : ProgramMedia(mediaItem), CastableMedia {
    var favoriteForm: RecordSubscribeForm? = null
        private set

    var sessions: List<Session> = emptyList()
        private set

    init {
        var forms = mediaItem.getResourcesByRel("xrtv:record-subscription-form")
        if (forms.isNotEmpty()) {
            val representation = forms[0]
            // Only the first form is kept; favoriteForm stays null when there is none.
            favoriteForm = RecordSubscribeForm(representation)
        }

        val sessionReps = mediaItem.getResourcesByRel("xrtv:session")

        sessions = ArrayList<Session>().apply {
            for (sessionRep in sessionReps) {
                // Any instance that is not a Session makes this cast throw and aborts
                // construction.
                add(HalObjectInstantiator.getObjectFromReadableRepresentation(sessionRep) as Session)
            }
        }
    }

    override fun getTypeString() : String {
        return "recording"
    }

    override val castHref: String
        get() = this.resourceHref

    val originalChannelName: String
        get() {
            // The title of the first media-channel link, or an empty string when there is no such
            // link or it has no title.
            return mLinks.firstOrNull {
                it.rel == "xrtv:media-channel"
            }?.title ?: ""
        }

    override fun parseId(): Long {
        return Media.parseUniqueIdentifier(uniqueIdentifierRegex, this.resourceHref)
    }

    override val isRecording: Boolean
        get() = this.hasPlayable() || this.hasRecordingLink() || this.playableLink != null

    companion object {
        const val PROFILE_STRING = "http://xrtv.hbx.fi/a/profiles/media/recording/"
        const val PROFILE_STRING_V2 = "http://api.hbx.fi/a/xrtv/profiles/media/recording/"

        /**
         * For example, an href ending in /rc-42 captures 42.
         */
        private val uniqueIdentifierRegex = Regex("/rc-(\\d+)$")

        val RE_UNIQUE_IDENTIFIER: Regex get() = uniqueIdentifierRegex
    }
}

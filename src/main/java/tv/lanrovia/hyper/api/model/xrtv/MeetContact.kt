package tv.lanrovia.hyper.api.model.xrtv

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.RepresentationException
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.forms.StartCallForm

/**
 * Implementation of data structure for a Meet contact
 */
class MeetContact
    : Meet {
    
    // A missing name becomes an empty string, so name is never null.
    constructor(
        meetRR: ReadableRepresentation
    ): super(meetRR) {
        name = try {
            meetRR.getValue("name") as String
        } catch (e: RepresentationException) {
            Logger.w { "Parameter \"name\" was not found: $meetRR ${e.message}" }
            ""
        }
        // Only the first start-call form is used; the field is null when there is none.
        startCallForm = meetRR.getResourcesByRel("xrtv:start-call-form")
            .firstOrNull()?.let { StartCallForm(formRR = it) }

        // Each embedded active-call resource becomes a MeetCall, in the order returned.
        activeCalls = meetRR.getResourcesByRel("xrtv:active-call").map {
            HalObjectInstantiator.getObjectFromReadableRepresentation<MeetCall>(it)
        }
    }

    /**
     * Creates a contact from a link; only the name is known
     */
    constructor (
        link: Link
    ): super(link) {
        // A contact built from a link has no start-call form and no active calls.
        name = link.title
        startCallForm = null
        activeCalls = emptyList()
    }

    // Name of the Meet Contact
    val name: String
   
    // First link whose rel is xrtv:start-call-form, the rel of the embedded form too
    val startCallFormLink: Link?
        get() = mLinks.firstOrNull { it.rel == "xrtv:start-call-form" }

    // Start Call Hypermedia Control
    val startCallForm: StartCallForm?

    // Active calls
    val activeCalls: List<MeetCall>

    // Uses the same rel as activeCalls, but reads the links rather than the embedded resources.
    val activeCallsLink: List<Link>
        get() = mLinks.filter { it.rel == "xrtv:active-call" }

    companion object {
        // Profile of the Meet Contact resource
        const val PROFILE_STRING = "http://api.vendor.example/a/xrtv/profiles/meet/contact/"
        // Keys in Meet JSON
        const val DATA_KEY_START_CALL_FORM_LINK = "media_link"
    }
}

/*
 * Wraps a form read from a representation and lets a caller set its contact property to a
 * MeetContact.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.MeetContact

class StartCallForm(formRR: ReadableRepresentation) : IntentForm(IntentForm.fromReadableRepresentation(formRR)) {

    fun setContact(contact: MeetContact) {
        // Stores the contact's href, not the object itself.
        setPropertyValue(PROPERTY_CONTACT, contact.resourceHref)
    }

    companion object {
        const val PROPERTY_CONTACT = "contact"
    }
}

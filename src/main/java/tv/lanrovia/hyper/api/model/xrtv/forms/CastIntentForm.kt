/*
 * Builds an intent form from a readable representation with the first option already selected when
 * the object is created.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

class CastIntentForm(formRR : ReadableRepresentation) : IntentForm(IntentForm.fromReadableRepresentation(formRR)) {
    init {
        this.selectedOptionIndex = 0
    }
}

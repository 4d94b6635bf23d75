/*
 * Builds an intent form from a readable representation that reads its single options under the
 * "device" key and starts with the first option selected.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

class CastCredentialsForm(formRR: ReadableRepresentation) : IntentForm(IntentForm.fromReadableRepresentation(formRR)) {
    override val singleOptionsKey: String
        get() {
            return "device"
        }
    init {
        this.selectedOptionIndex = 0
    }
}

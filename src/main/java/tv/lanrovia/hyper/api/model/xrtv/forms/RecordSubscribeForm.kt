/*
 * Intent form for record subscriptions that rejects a post unless the selected option index lies
 * inside the options list, for example 0 to 2 for three options, before the superclass validation
 * runs.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

class RecordSubscribeForm(formRR: ReadableRepresentation) :
    IntentForm(fromReadableRepresentation(formRR)) {

    override fun validateFormData(jsonData: Map<String, Any?>): Boolean {
        if (selectedOptionIndex < 0 || selectedOptionIndex >= options.size) {
            Logger.e { "Selected option is invalid: $selectedOptionIndex" }
            return false
        }
        return super.validateFormData(jsonData)
    }
}

/*
 * Session creation intent form that starts with no option selected by resetting the selected
 * index.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

class SessionCreateForm(formRR: ReadableRepresentation) :
    IntentForm(fromReadableRepresentation(formRR)) {

    init {
        selectedOptionIndex = -1
    }
}

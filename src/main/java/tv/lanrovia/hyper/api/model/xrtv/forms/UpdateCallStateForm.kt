/*
 * Wraps a call-state form whose single-choice options are keyed by the action property, and lets a
 * caller pick one of them by CallAction.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.xrtv.CallAction

class UpdateCallStateForm(formRR: ReadableRepresentation) : IntentForm(IntentForm.fromReadableRepresentation(formRR)) {

    override val singleOptionsKey = PROPERTY_ACTION

    fun selectOption(action: CallAction): Boolean {
        val option = options.firstOrNull { option -> option.value == action.action }
        // No match leaves the current selection untouched, logs at debug level and returns false.
        if (option == null) {
            Logger.d { "Option is not available" }
            return false
        }

        selectedOption = option
        return true
    }

    companion object {
        const val PROPERTY_ACTION = "action"
    }
}

package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.toJsonElement

class AutoCompleteQueryMediaForm(formRR: ReadableRepresentation):IntentForm(IntentForm.fromReadableRepresentation(formRR)) {
    var complete: String = ""
    var profile: String = "pr vd"

    companion object {
        const val COMPLETE_KEY  = "complete"
        const val PROFILE_KEY   = "profile"
    }

    /**
     * Encodes the profile and the completion text as a JSON string
     *
     * @return an encoded String corresponding to the form content
     */
    override fun toFormString(): String? {
        // Template values are not included. Both keys are always sent, so an empty completion is
        // encoded as an empty string rather than omitted.
        val contentMap = mapOf(
            PROFILE_KEY  to profile,
            COMPLETE_KEY to this.complete,
        )
        return encodeToString(contentMap.toJsonElement())
    }
}

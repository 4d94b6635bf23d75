/*
 * Parental control intent form whose single option list is keyed by maxAgeRating, with setEnabled
 * storing the on/off flag as the enabled property.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

class SetParentalControlForm(formRR: ReadableRepresentation) :
    IntentForm(fromReadableRepresentation(formRR)) {

    override val singleOptionsKey: String
        get() = PROPERTY_MAX_AGE_RATING

    fun setEnabled(enabled: Boolean) {
        this.setPropertyValue(PROPERTY_ENABLED, enabled)
    }

    companion object {
        const val PROPERTY_ENABLED = "enabled"
        const val PROPERTY_MAX_AGE_RATING = "maxAgeRating"
    }
}

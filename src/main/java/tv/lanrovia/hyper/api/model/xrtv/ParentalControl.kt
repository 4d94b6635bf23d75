/*
 * Reads parental control settings from a HAL representation in property initializers. These are
 * the enabled flag (false by default), the maximum age rating as a string, and an optional edit
 * form built from the first embedded resource under the HAL edit-form rel. A missing rating
 * becomes the string form of Int.MAX_VALUE, so no age limit applies by default and the field is
 * never empty.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.HAL_EDIT_FORM
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.forms.SetParentalControlForm

class ParentalControl(parentalControlRR: ReadableRepresentation)
    : HalResource(parentalControlRR) {

    // Whether parental control is enabled
    val enabled: Boolean = parentalControlRR.getValue(HAL_KEY_ENABLED, false) as Boolean

    // Maximum allowed age rating
    val maxAgeRating: String = parentalControlRR.getValue(HAL_KEY_MAX_AGE_RATING, "2147483647").toString()

    // Hypermedia control for changing the parental control settings
    val editForm: SetParentalControlForm? = parentalControlRR.getResourcesByRel(HAL_EDIT_FORM)
        .map { SetParentalControlForm(it) }
        .firstOrNull()

    companion object {
        const val PROFILE_STRING = "http://api.vendor.example/a/xrtv/profiles/parental-control/dv/"
        const val XRTV_PARENTAL_CONTROL = "xrtv:parental-control"

        // Keys in Parental Control JSON
        const val HAL_KEY_ENABLED = "enabled"
        const val HAL_KEY_MAX_AGE_RATING = "maxAgeRating"
    }
}

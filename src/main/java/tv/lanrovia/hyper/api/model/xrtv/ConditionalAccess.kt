/*
 * Reads an access record's condition text, and whether its conditions are met, from a HAL
 * resource.
 */
package tv.lanrovia.hyper.api.model.xrtv

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation

class ConditionalAccess(halResource: ReadableRepresentation) : Access(halResource) {
    val conditions: String?
    val conditionsMet: Boolean

    companion object {
        const val PROFILE_STRING = "http://api.hbx.fi/a/xrtv/profiles/access/conditional/"
        const val PROFILE_STRING_AGE = "http://api.hbx.fi/a/xrtv/profiles/access/conditional/age/"

        const val HAL_KEY_CONDITIONS = "conditions"
        const val HAL_KEY_CONDITIONS_MET = "conditionsMet"
    }

    init {
        // The safe cast gives null rather than failing when the value is missing or not a string.
        conditions = halResource.getValue(HAL_KEY_CONDITIONS) as? String
        // Falls back to false when the key is absent, but a present non-Boolean value makes the
        // cast throw.
        conditionsMet = halResource.getValue(HAL_KEY_CONDITIONS_MET, false) as Boolean
    }
}

/*
 * Builds bookmark, expire or extend posts for a session, choosing the kind from the form type
 * string. Callers set position and length first. toFormString copies the template, adds the fields
 * that kind needs and encodes the result, returning null when a required field is missing.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import session.SessionFormType
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.toJsonElement

class SessionForm(formRR: ReadableRepresentation) : IntentForm(fromReadableRepresentation(formRR)) {

    companion object {
        const val HAL_KEY_BOOKMARK_FORM = "xrtv:bookmark-form"
        const val HAL_KEY_EXPIRE_FORM = "xrtv:expire-form"
        const val HAL_KEY_EXTEND_FORM = "xrtv:extend-form"

    }

    /**
     * Checked in the order bookmark, expire, extend, so a type such as "xrtv:bookmark-form" yields
     * BOOKMARK, and a type containing none of these words yields null.
     */
    private val formType: SessionFormType? = if (formData.type.contains("bookmark")) {
        SessionFormType.BOOKMARK
    } else if (formData.type.contains("expire")) {
        SessionFormType.EXPIRE
    } else if (formData.type.contains("extend")) {
        SessionFormType.EXTEND
    } else {
        null
    }

    private var position: String? = null
    private var length: String? = null

    fun setLength(value: String) {
        length = value
    }

    fun setPosition(value: String) {
        position = value
    }

    /**
     * Extend and expire need a position, a bookmark needs a length, and an unknown type always
     * fails.
     */
    override fun validateFormData(jsonData: Map<String, Any?>): Boolean {
        when (formType) {
            SessionFormType.EXTEND,
            SessionFormType.EXPIRE -> {
                position ?: return false
            }
            SessionFormType.BOOKMARK -> {
                length ?: return false
            }
            else -> return false
        }

        return super.validateFormData(jsonData)
    }



    /**
     * Does not call validateFormData, and for a null form type the bare template is still encoded.
     */
    override fun toFormString(): String? {
        val jsonMap = hashMapOf<String, Any?>()
        jsonMap.putAll(formData.template)

        when (formType) {
            SessionFormType.BOOKMARK -> {
                length?.also {
                    jsonMap["length"] = it
                } ?: run {
                    Logger.w { "length has to be set and position is recommended" }
                    return null
                }
                // Position is optional for bookmarks and is added only when set.
                position?.also { jsonMap["position"] = it }
            }

            SessionFormType.EXPIRE,
            SessionFormType.EXTEND -> {
                position?.also {
                    jsonMap["position"] = it
                } ?: run {
                    Logger.w { "position has to be set" }
                    return null
                }
            }

            null -> {
                Logger.w { "Form type was null" }
            }
        }

        return encodeToString(jsonMap.toJsonElement())
    }
}

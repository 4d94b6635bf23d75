/*
 * Builds the cast device registration post from the form template, the name and model set by the
 * caller, and the chosen platform option, then validates it before encoding.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.toJsonElement

/**
 * IntentForm for registering a cast device with a name, a model and a platform option.
 */
class RegisterCastDeviceForm(formRR: ReadableRepresentation) :
    IntentForm(fromReadableRepresentation(formRR)) {

    companion object {
        /**
         * Allows letters, digits, space, underscore, hyphen, dot, comma, colon and semicolon, so
         * "Living Room TV" matches and "TV#1" does not.
         */
        private val namePattern = Regex("[\\p{L}0-9 _\\-.,:;]{0,50}")
    }

    override val singleOptionsKey: String
        get() = "platform"

    init {
        // No platform is preselected, so toFormString returns null until a caller picks one.
        selectedOptionIndex = -1
    }

    var name: String = ""
    var model: String = ""

    override fun validateFormData(jsonData: Map<String, Any?>): Boolean {
        if (name.isNullOrEmpty() || name.length > 50) {
            return false
        }
        if (!namePattern.matches(name)) {
            Logger.e { "Device name does not match $namePattern" }
            return false
        }
        if (model.isNullOrEmpty() || model.length > 80) {
            return false
        }
        return super.validateFormData(jsonData)
    }

    override fun toFormString(): String? {
        val jsonMap = hashMapOf<String, Any?>()
        jsonMap.putAll(formData.template)
        jsonMap["name"] = name
        jsonMap["model"] = model
        // getOrNull also covers -1 and returns null when no valid platform option is selected.
        options.getOrNull(selectedOptionIndex)?.value?.also {
            jsonMap["platform"] = it
        } ?: return null
        if (!validateFormData(jsonMap)) {
            return null
        }
        return encodeToString(jsonMap.toJsonElement())
    }
}

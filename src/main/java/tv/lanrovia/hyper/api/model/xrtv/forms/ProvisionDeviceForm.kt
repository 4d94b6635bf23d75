/*
 * Assembles a JSON form submission by copying the template's entries and then writing the selected
 * option's value under device and, if set, identifier under identifier, so these replace
 * same-named template keys. The constructor preselects option index 0. If validateFormData rejects
 * the merged map, toFormString returns null instead of JSON.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.toJsonElement

public class ProvisionDeviceForm(formRR: ReadableRepresentation) :
    IntentForm(IntentForm.fromReadableRepresentation(formRR)) {

    public var identifier: String? = null

    init {
        setSelectedOptionIndex(0)
    }

    override val singleOptionsKey: String
        get() = PROPERTY_DEVICE

    override fun toFormString(): String? {
        val data: MutableMap<String, Any?> = HashMap()
        data.putAll(formData.template)
        val selectedLanguageOption = selectedOption
        if (selectedLanguageOption != null) {
            data[singleOptionsKey] = selectedLanguageOption.value
        }
        val currentIdentifier = identifier
        if (currentIdentifier != null) {
            data[PROPERTY_IDENTIFIER] = currentIdentifier
        }
        if (!validateFormData(data)) {
            return null
        }
        return data.toJsonElement().encodeToString()
    }

    public companion object {
        public const val PROPERTY_DEVICE: String = "device"
        public const val PROPERTY_IDENTIFIER: String = "identifier"
    }
}

/*
 * Posts a recording intent whose required fields come from the form schema, with every option
 * wrapped as a RecordOption so the network option can be found by type. validateFormData checks
 * those required field names and the selected option index, without calling the superclass check.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

/**
 * Intent form for recording. The fields required in a form post are read from the
 * `mediaTargetAction` definition of the form's schema.
 */
class RecordIntentForm(formRR: ReadableRepresentation) : IntentForm(fromReadableRepresentation(formRR)) {

    private var requiredFields = listOf<String>()

    /**
     * Without a schema or a definitions entry, requiredFields stays empty and only the option
     * index is checked.
     */
    init {
        (formRR.getValue("schema", mapOf<String, Any?>()) as Map<*, *>?)?.also { schema ->
            schema["definitions"]?.let {
                val definitions = it as Map<*, *>
                requiredFields = (
                        (definitions["mediaTargetAction"] as Map<String, Any>)["required"] as List<String>
                        ).toList()
            }
        }
    }

    override fun createOptionFrom(optionMap: Map<*, *>): Option {
        return RecordOption(optionMap)
    }

    class RecordOption(properties: Map<*, *>) : Option(properties)

    /**
     * The first RecordOption whose type is NETWORK, or null if there is none.
     */
    val networkOption: RecordOption? = formData.options.filterIsInstance<RecordOption>()
        .firstOrNull { it.type == Option.Type.NETWORK }

    override fun validateFormData(jsonData: Map<String, Any?>): Boolean {
        requiredFields.forEach { field ->
            if (!jsonData.containsKey(field)) {
                Logger.e { "Missing required field in form post: $field" }
                return false
            }
        }
        // For example, with two options only index 0 or 1 passes.
        if (selectedOptionIndex < 0 || selectedOptionIndex >= formData.options.size) {
            Logger.e { "Selected option is invalid: $selectedOptionIndex" }
            return false
        }
        return true
    }

    companion object
}

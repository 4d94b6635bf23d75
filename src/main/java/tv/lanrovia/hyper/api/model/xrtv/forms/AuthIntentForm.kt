package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.model.common.forms.IntentForm

/**
 * Returns this value as a map whose entries match the given types; entries of other types
 * are dropped. Anything that is not a map yields an empty map.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <reified K, reified V> Any?.toMapOfType(): Map<K, V> {
    if (this !is Map<*, *>) return emptyMap()
    // When every entry already matches, the same map is cast and returned rather than rebuilt.
    if (entries.all { it.key is K && it.value is V }) return this as Map<K, V>
    Logger.v("asMapOfType") { "Type check failed, filtering map content" }
    val filtered = LinkedHashMap<K, V>()
    for ((key, value) in this) {
        if (key is K && value is V) {
            filtered[key as K] = value as V
        }
    }
    return filtered
}

open class AuthIntentForm(formRR : ReadableRepresentation) : IntentForm(IntentForm.fromReadableRepresentation(formRR)) {
    override val assertionKey: String
        get() = "client_assertion"

    /**
     * Getter for the Client Assertion DTO
     *
     * @return an instance of ClientAssertion that represents stored assertion property data
     */
    val clientAssertion: ClientAssertion
        get() {
            // Each level falls back to an empty map when missing or not a map, so with no
            // assertion property the result holds no claims.
            val assertionClaims = mProperties[assertionKey].toMapOfType<String, Any>()
            val assertionTemplate = assertionClaims["template"].toMapOfType<String, Any>()
            // Payload entries whose values are not strings are dropped.
            val assertionPayload = assertionTemplate["payload"].toMapOfType<String, String>()

            // The payload claims are passed on as provided
            return ClientAssertion(assertionPayload)
        }

    override fun hasClientAssertion(): Boolean {
        return mProperties.containsKey(assertionKey)


    }

    override fun toFormString() : String {
        val formData: MutableMap<String, Any?> = mutableMapOf()

        // Template values first, then custom values, which override matching keys
        formData.putAll(this.formData.template)
        formData.putAll(customValues)


        // A failed validation only logs a warning; the form is still encoded.
        if(!validateFormData(formData)) {
            Logger.w("Invalid form: $formData")
        }

        // Only this exact type string selects URL encoding; any other type goes through
        // putMapToForm.
        return if(type == CONTENT_TYPE_FORM_URLENCODED) {
            putMapToFormEncoded(formData)
        } else {
            // A null result from putMapToForm becomes an empty string.
            putMapToForm(formData)?: ""
        }
    }

    companion object

}

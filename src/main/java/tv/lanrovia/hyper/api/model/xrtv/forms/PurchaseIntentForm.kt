/*
 * Builds the JSON body for a purchase form post: an optional product choice plus credentials,
 * which are either a signed assertion built from the lock code or a voucher code. The constructor
 * reads the assertion template and the product options from the form properties. Callers then set
 * the lock or voucher code, and optionally a product index, before calling toFormString.
 * toFormString merges these into a copy of the form template, runs validateFormData and encodes
 * the result, returning null when no credential can be built or validation fails.
 */
package tv.lanrovia.hyper.api.model.xrtv.forms

import co.touchlab.kermit.Logger
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.createAssertion
import tv.lanrovia.hyper.api.model.common.encodeToString
import tv.lanrovia.hyper.api.model.common.forms.IntentForm
import tv.lanrovia.hyper.api.model.common.filterNotNullValues
import tv.lanrovia.hyper.api.model.common.toJsonElement

class PurchaseIntentForm(formRR: ReadableRepresentation) : IntentForm(fromReadableRepresentation(formRR)) {

    /**
     * Each assertion field is null when its level is missing or not a map, so toFormString then
     * skips the assertion branch.
     */
    private val assertionMap: Map<*, *>? = mProperties[KEY_ASSERTION] as Map<*, *>?
    private val assertionTemplate = assertionMap?.get("template") as? Map<String, Any?>
    private val assertionPayload: Map<String, Any?>? =
        assertionTemplate?.get("payload") as? Map<String, Any?>
    private val assertionHeader: Map<String, Any?>? =
        assertionTemplate?.get("header") as? Map<String, Any?>
    private val signatureAlgorithm = formRR.getValue(KEY_JWT_KEY_ID) as String

    val head: Map<String, Any?>?
        get() = assertionHeader

    private val productMap = mProperties[KEY_PRODUCT] as? Map<String, Any?>
    /**
     * Stays null when the form has no product entry; otherwise holds one Option per entry of the
     * product's options list, in order.
     */
    var productOptions: List<Option>? = null
        private set

    private val voucherPresent: Boolean = mProperties.containsKey(KEY_VOUCHER)
    private var voucherCode: String? = null
    /**
     * -1 means no product is chosen, and toFormString then leaves the template's product value
     * untouched.
     */
    private var selectedProductIndex: Int = -1

    fun hasVoucher(): Boolean {
        return voucherPresent
    }

    fun setVoucherCode(voucherCode: String) {
        this.voucherCode = voucherCode
    }

    /**
     * Accepts only indices inside productOptions: with three options, 0 to 2 return true, while 3
     * or -1 log a warning, return false and keep the previous selection.
     */
    fun setSelectedProduct(selection: Int): Boolean {
        if (selection >= 0 && selection < productOptions!!.size) {
            selectedProductIndex = selection
            return true
        }
        Logger.w { "Tried to set an invalid option" }
        return false
    }

    /**
     * Runs after productMap is set, because productMap is declared above this block.
     */
    init {
        if (productMap != null) {
            val tempOptions = mutableListOf<Option>()
            @Suppress("UNCHECKED_CAST")
            (productMap["options"] as List<Map<*, *>>?)?.forEach { option -> tempOptions.add(createOptionFrom(option)) }
            productOptions = tempOptions.toList()
        }
    }

    override fun validateFormData(jsonData: Map<String, Any?>): Boolean {
        // validate if we have either lockCode or voucherCode
        if (mLockCode.isNullOrEmpty() && voucherCode.isNullOrEmpty()) {
            Logger.e { "Lock or Voucher code is not set" }
            return false
        }

        // verify that credentials are present in form
        if (!jsonData.containsKey("credentials")) {
            Logger.w { "Form is missing credentials field: credentials" }
            return false
        }

        // verify that either voucher or assertion is present in credentials
        val credentials = jsonData["credentials"] as Map<String, Any>
        // Equal results mean both credentials or neither are present; exactly one of voucher or
        // assertion is required.
        if (credentials.containsKey(KEY_VOUCHER) == credentials.containsKey(KEY_ASSERTION)) {
            Logger.w { "Form is missing credentials data: credentials" }
            return false
        }

        return super.validateFormData(jsonData)
    }

    override fun toFormString(): String? {
        val formDataMap = mutableMapOf<String, Any?>()
        formDataMap.putAll(formData.template)

        if (selectedProductIndex != -1) {
            formDataMap[KEY_PRODUCT] = productOptions!![selectedProductIndex].value
        }

        // The assertion wins over a voucher whenever a lock code, a payload and a header naming a
        // signature algorithm are all available.
        if (!mLockCode.isNullOrEmpty() && assertionPayload != null && !assertionHeader.isNullOrEmpty() && assertionHeader.containsKey(
                KEY_SIGNATURE_ALGORITHM
            )
        ) {
            // The template's credentials value must be a mutable map, because the assertion is
            // merged into that map in place.
            val assertion = mapOf(
                KEY_ASSERTION to createAssertion(
                    assertionPayload.filterNotNullValues(),
                    head?.filterNotNullValues(),
                    mLockCode ?: ""
                )
            )
            (formDataMap[KEY_CREDENTIALS] as MutableMap<String, Any>).putAll(assertion)
        } else if (!voucherCode.isNullOrBlank()) {
            val voucher = mutableMapOf<String, Any>()
            voucherCode?.also {
                voucher[KEY_VOUCHER] = it
            }
            (formDataMap[KEY_CREDENTIALS] as MutableMap<String, Any>).putAll(voucher)
        } else {
            // With no credential there is nothing to post, so null is returned before validation.
            return null
        }

        if (!validateFormData(formDataMap)) return null

        return encodeToString(formDataMap.toJsonElement())
    }

    companion object {
        const val KEY_ASSERTION = "assertion"
        const val KEY_PRODUCT = "product"
        const val KEY_VOUCHER = "voucher"
        const val KEY_CREDENTIALS = "credentials"
        const val KEY_SIGNATURE_ALGORITHM = "alg"
        const val KEY_JWT_KEY_ID = "jwtKeyId"
    }

}

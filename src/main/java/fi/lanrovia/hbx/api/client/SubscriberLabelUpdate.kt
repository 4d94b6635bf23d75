/*
 * Replaces each "{subscriber}" placeholder in the code label, confirm label and title with the
 * given name.
 */
package fi.lanrovia.hbx.api.client

class SubscriberLabelUpdate(private val fragment: DeviceCodeLoginFragment, private val subscriberName: String) : () -> Unit {
    override fun invoke() {
        listOf(fragment.tvUserCodeLabel, fragment.tvUserConfirmLabel, fragment.tvTitle).forEach {
            it.text = it.text.replace(Regex("\\{subscriber\\}"), subscriberName)
        }
    }

}

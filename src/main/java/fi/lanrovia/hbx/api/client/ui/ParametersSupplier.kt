/*
 * Supplies a fixed value for each variant. Variant 0 gives false, and any other variant gives Koin
 * parameters holding ChannelMode.RECORDINGS. The companion holds shared instances.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.hal.data.ChannelMode
import org.koin.core.parameter.parametersOf

internal class ParametersSupplier(private val variant: Int) : Function0<Any> {
    override fun invoke(): Any =
        when (variant) {
            0 -> false
            1 -> parametersOf(ChannelMode.RECORDINGS)
            else -> parametersOf(ChannelMode.RECORDINGS)
        }

    companion object {
        val returnsFalse = ParametersSupplier(0)
        val recordingsParametersA = ParametersSupplier(1)
        val recordingsParametersB = ParametersSupplier(2)
    }
}

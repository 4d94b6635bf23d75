/*
 * Sends one value to a method of the receiver, chosen by kind. Kinds 0–3 apply a
 * ChannelMediaRepository list filter and return its result. Any other kind passes a Pair to a
 * DefaultListInformationDelegate and yields Unit.
 */
package app.background

import fi.lanrovia.hbx.api.client.ui.DefaultListInformationDelegate
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

internal class FilterFunctionReference(
    private val receiver: Any,
    private val kind: Int
) {
    suspend fun invoke(value: Any?): Any {
        // The receiver must match the kind, or the cast throws; for example, kind 2 with a
        // delegate receiver fails.
        return when (kind) {
            0 -> (receiver as ChannelMediaRepository).autoRecordedFilter(value as List<*>)
            1 -> (receiver as ChannelMediaRepository).catchupFilter(value as List<*>)
            2 -> (receiver as ChannelMediaRepository).playableOnDeviceFilter(value as List<*>)
            3 -> (receiver as ChannelMediaRepository).retvFilter(value as List<*>)
            else -> {
                (receiver as DefaultListInformationDelegate)
                    .onStateChangedCollector(value as Pair<*, *>)
                Unit
            }
        }
    }
}

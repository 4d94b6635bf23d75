/*
 * Routes emitted values into the catch-up EPG fragment, choosing the handling by the kind given at
 * construction. Kind 0 hands a list's HAL resources to the fragment's adapter if there is one, and
 * kind 1 selects a channel. Any other kind acts on a date only when it differs from the selected
 * one. The casts throw when a value has the wrong type.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.CatchupEpgFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class CatchupEpgFlowCollector(
    private val kind: Int,
    private val fragment: CatchupEpgFragment,
): FlowCollector<Any?>
{
    override suspend fun emit(value: Any?)
    {
        when (kind)
        {
            0 ->
            {
                // Any non-list value, null included, gives the adapter an empty list.
                var items = if (value is List<*>) value else emptyList<HalResource>()
                // Only keep the HAL resources when the list also holds other items
                if (items.isNotEmpty() && !items.all { it is HalResource })
                    items = items.filterIsInstance<HalResource>()
                val adapter = fragment.adapter
                if (adapter != null)
                    @Suppress("UNCHECKED_CAST")
                    adapter.set(items as List<HalResource>)
            }
            1 ->
            {
                val channelMedia = value as ChannelMedia
                fragment.selectChannel(channelMedia)
            }
            else ->
            {
                val selectedDate = value as Instant
                if (selectedDate != fragment.mSelectedDate)
                    fragment.onDateClick(selectedDate)
            }
        }
    }
}

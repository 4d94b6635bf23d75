/*
 * Handles values from the recordings screen's flows, and kind chooses the action: 0 is a new
 * channel, 1 a new order term, 2 a hit count, and any other kind a list of items for the adapter.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.OrderTerm

class RecordingsFlowCollector(private val fragment: RecordingsListFragment, private val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Rebuilds the filter for the emitted channel, which may be null, and then resets
                // the list.
                fragment.viewModel.filter =
                    fragment.createChannelAndOrderFilter(
                        fragment.mediaFilter,
                        value as ChannelMedia?,
                    )
                fragment.viewModel.resetList()
            }

            1 -> {
                val term = value as OrderTerm?
                fragment.viewModel.wantedOrder = term?.term
                // The channel comes from the flow's current value because the emitted value is the
                // order term.
                fragment.viewModel.filter =
                    fragment.createChannelAndOrderFilter(
                        fragment.mediaFilter,
                        fragment.channelSelectorViewModel.currentChannelFlow.value,
                    )
                fragment.viewModel.resetList()
            }

            2 -> {
                // Accepts any Number, so a Long 42 is stored as Int 42.
                val n = (value as Number).toInt()
                fragment.totalHitCountState.value = n
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val items = value as List<HalResource>
                // If the adapter is null, the items are dropped.
                fragment.adapter?.set(items)
            }
        }
    }
}

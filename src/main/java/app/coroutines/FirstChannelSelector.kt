/*
 * Builds a coroutine block that waits for the first non-empty channel list, selects its first
 * entry, then stops.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.ChannelSelectorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal fun FirstChannelSelector(viewModel: ChannelSelectorViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.channelFlow
        .filter(List<ChannelMedia?>::isNotEmpty)
        .take(1)
        .collect {
            // An already selected channel is kept rather than overwritten.
            if (viewModel.currentChannelFlow.value == null) {
                viewModel.setSelectedChannel(it.first())
            }
        }
}

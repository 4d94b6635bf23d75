/*
 * Collects a flow into the channel selector. In mode 0 it loads a new channel list, scrolls to the
 * current channel and calls showChannels when a non-empty query filter is set. Any other mode only
 * updates the selection.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

// value is a List<ChannelMedia> in mode 0, a single ChannelMedia otherwise
class ChannelListCollector(private val fragment: ChannelSelectorFragment, private val mode: Int) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?) {
		when (mode) {
			0 -> {
				fragment.channelAdapter.run {
					set(value as List<ChannelMedia>)
					// setSelectedChannel returns the index of the current channel, and that index
					// becomes the scroll position.
					fragment.rvChannelList.scrollToPosition(setSelectedChannel(fragment.viewModel.currentChannelFlow.value))
				}

				fragment.viewModel.getQueryFilter()?.let {
					if (it.isNotEmpty()) {
						fragment.showChannels()
					}
				}
				fragment.view?.requestLayout()
			}
			else -> {
				fragment.channelAdapter.setSelectedChannel(value as ChannelMedia?)
			}
		}
	}
}

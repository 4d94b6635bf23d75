/*
 * Scrolls the channel list back to the top when a ListChanged event moves or removes any channel
 * of the previous list.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import fi.lanrovia.hbx.api.client.datasource.ListChanged
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelListChangedCollector (
  private val fragment: ChannelListFragment,
) {

  suspend fun collect(it: ListChanged<ChannelMedia>) {

    var isEqual = true

    it.previousList.forEachIndexed { index, oldChannel ->

      if (isEqual) {

        val newChannel = it.currentList.getOrNull(index)

        // Once a mismatch is found the check stops. A shorter new list gives null here, which
        // counts as a change. Channels appended after the old list never count.
        isEqual = (oldChannel.channelId == newChannel?.channelId)
      }
    }

    // The channel order changed, so jump back to the first channel
    if (!isEqual) {
      fragment.mChannelLayoutManager.scrollToPosition(0)
    }
  }
}

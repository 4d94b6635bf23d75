/*
 * Hands every adapter list-change event to a ChannelListChangedCollector. collectLatest cancels an
 * unfinished collect call when a newer event arrives.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter
import kotlinx.coroutines.flow.collectLatest

class ChannelListChangesObserver(
  private val adapter: ChannelMediaRVAdapter,
  private val fragment: ChannelListFragment
) {
  suspend fun observe() {
    this.adapter.currentListChangedFlow.collectLatest(
      ChannelListChangedCollector(fragment)::collect
    )
  }
}

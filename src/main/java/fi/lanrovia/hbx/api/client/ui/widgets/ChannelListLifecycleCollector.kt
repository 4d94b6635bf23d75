package fi.lanrovia.hbx.api.client.ui.widgets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter

class ChannelListLifecycleCollector(
  private val adapter: ChannelMediaRVAdapter,
  private val fragment: ChannelListFragment
) {

  suspend fun collect() {
    // Suspends until the calling scope (the fragment view's) is cancelled, restarting observation
    // on each resume and cancelling it below RESUMED.
    fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      with(this) {
        ChannelListChangesObserver(adapter, fragment).observe()
      }
    }
  }
}

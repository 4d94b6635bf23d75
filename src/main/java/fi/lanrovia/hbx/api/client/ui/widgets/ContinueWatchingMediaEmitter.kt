/*
 * Fills the recordings RecyclerView's SessionsRVAdapter with each emitted list, keeping only
 * HalResource items, and hides that view when the list is empty.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.view.View
import fi.lanrovia.hbx.api.hal.data.adapters.SessionsRVAdapter
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.common.HalResource

class ContinueWatchingMediaEmitter (
  private val component: ContinueWatchingListComponent,
) : FlowCollector<List<Any?>> {

  override suspend fun emit(value: List<Any?>) {

    // Throws if the view's adapter is not already a SessionsRVAdapter.
    val adapter = component.mrvMedia.adapter as SessionsRVAdapter

    adapter.set(value.filterIsInstance<HalResource>())

    // Visibility follows the unfiltered list, so items that are not HalResource still show the
    // view.
    component.mrvMedia.visibility = if (!value.isNullOrEmpty()) View.VISIBLE else View.GONE
  }
}

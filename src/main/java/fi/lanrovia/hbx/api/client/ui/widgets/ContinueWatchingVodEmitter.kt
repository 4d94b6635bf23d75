/*
 * Puts each emitted list into the VOD RecyclerView's SessionsRVAdapter, keeping only HalResource
 * items, and shows that view only while the emitted list is non-empty.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.view.View
import fi.lanrovia.hbx.api.hal.data.adapters.SessionsRVAdapter
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.common.HalResource

class ContinueWatchingVodEmitter (
  private val component: ContinueWatchingListComponent,
) : FlowCollector<List<Any?>> {

  override suspend fun emit(value: List<Any?>) {

    // The cast throws unless the adapter was set up as a SessionsRVAdapter beforehand.
    val adapter = component.mrvVod.adapter as SessionsRVAdapter

    adapter.set(value.filterIsInstance<HalResource>())

    // The check uses the unfiltered list, so a list of only non-HalResource items still leaves the
    // view visible.
    component.mrvVod.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
  }
}

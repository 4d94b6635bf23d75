/*
 * Forwards a click on a bucket row's button to the adapter's recordingButtonClickListener, passing
 * the MediaBucket held by the row's view holder. Type 0 reports a remove click, and any other type
 * reports a details click marked with R.id.button_details. A click is ignored when the holder has
 * no media item.
 */
package app.recordings.ui

import android.view.View
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaItemViewHolder
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

class BucketButtonClickListener(
    val holder: RecordingsMediaExpandableRVAdapter.BucketViewHolder,
    val adapter: RecordingsMediaExpandableRVAdapter,
    val type: Int
) : View.OnClickListener {

    override fun onClick(
        v: View
    ) {
        when (type) {
            0 -> {
                val self = holder
                // The holder is cast to MediaItemViewHolder to reach mediaItem, so a holder of any
                // other kind would throw ClassCastException here.
                self as MediaItemViewHolder<*>
                val mediaItem = self.mediaItem as MediaBucket?
                if (mediaItem != null) {
                    adapter.recordingButtonClickListener.bucketRemoveButtonClicked(v, mediaItem)
                }
            }
            else -> {
                val self = holder
                self as MediaItemViewHolder<*>
                val mediaItem = self.mediaItem as MediaBucket?
                if (mediaItem != null) {
                    adapter.recordingButtonClickListener.bucketButtonClicked(v, mediaItem, R.id.button_details)
                }
            }
        }
    }
}

/*
 * Finds the view holder behind a clicked view through view tags and forwards the click, with its
 * media item, to the adapter's recordingButtonClickListener. Type 0 handles program rows, and
 * other types handle recording rows. Clicks whose holder has no media item are dropped.
 */
package app.recordings.ui

import android.view.View
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter

class ProgramRecordingClickListener(
    val adapter: RecordingsMediaExpandableRVAdapter,
    val type: Int
) : View.OnClickListener {

    override fun onClick(
        v: View
    ) {

        when (type) {
            0 -> {
                // The clicked view's tag is another view whose own tag holds the holder. Both tags
                // must be set before a click, or these casts throw.
                val self = ((v.tag as View).tag as RecordingsMediaExpandableRVAdapter.ProgramViewHolder)
                val mediaItem = self.mediaItem
                if (mediaItem != null) {
                    adapter.recordingButtonClickListener.programButtonClicked(v, mediaItem, v.id)
                }
            }
            1 -> {
                val self = ((v.tag as RecordingsMediaExpandableRVAdapter.RecordingViewHolder))
                val mediaItem = self.mediaItem
                if (mediaItem != null) {
                    // Type 1 reads the holder directly from the view's tag and always reports
                    // R.id.button_details rather than the clicked view's id.
                    adapter.recordingButtonClickListener.recordingButtonClicked(v, mediaItem, R.id.button_details)
                }
            }
            else -> {
                val self = ((v.tag as View).tag as RecordingsMediaExpandableRVAdapter.RecordingViewHolder)
                val mediaItem = self.mediaItem
                if (mediaItem != null) {
                    adapter.recordingButtonClickListener.recordingButtonClicked(v, mediaItem, v.id)
                }
            }
        }
    }
}

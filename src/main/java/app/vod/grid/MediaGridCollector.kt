/*
 * Feeds flow emissions into the grid fragment: kind 0 stores each total hit count in the
 * fragment's state holder, and other kinds replace the media adapter's list and refresh the action
 * bar elevation.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

// kind 0 collects the total hit count, any other kind collects the VOD media list
class MediaGridCollector(private val fragment: MediaGridFragment, private val kind: Int) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                // The cast is unchecked against the flow type, so a non-Int value sent to a kind 0
                // collector throws ClassCastException.
                val totalHitCount = (value as Int)
                fragment.totalHitCountState.value = totalHitCount
            }
            else -> {
                val vodMediaList = value as List<VodMedia>
                fragment.mVodMediaRVAdapter.set(vodMediaList)
                fragment.updateActionbarElevation()
            }
        }
    }
}

/*
 * Collects the view model's total hit count flow into a kind 0 MediaGridCollector, which stores
 * each value in the fragment's state.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

class TotalHitCountCollector(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.vodViewModel.totalHitCountFlow.collect(MediaGridCollector(fragment, 0))
    }
}

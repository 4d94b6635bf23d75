/*
 * Collects the view model's VOD state flow into a kind 1 MediaGridCollector, which replaces the
 * grid adapter's media list on each emission.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

class VodStateCollector(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.vodViewModel.vodStateFlow.collect(MediaGridCollector(fragment, 1))
    }
}

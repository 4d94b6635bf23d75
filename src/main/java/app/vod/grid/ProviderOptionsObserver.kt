/*
 * Collects the view model's provider options flow and passes each list to a new
 * ProviderOptionsCollector; collectLatest cancels an unfinished update once a newer list is
 * emitted.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import kotlinx.coroutines.flow.collectLatest

class ProviderOptionsObserver(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.vodViewModel.getMediaProviderOptionsStateFlow().collectLatest { providers ->
            ProviderOptionsCollector(fragment).run(providers)
        }
    }
}

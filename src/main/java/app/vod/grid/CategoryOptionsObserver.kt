/*
 * Collects the view model's category options flow and hands each list to a new
 * CategoryOptionsCollector; collectLatest cancels an unfinished update once a newer list arrives.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment
import kotlinx.coroutines.flow.collectLatest

class CategoryOptionsObserver(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.vodViewModel.mediaCategoryOptionsStateFlow.collectLatest { categories ->
            CategoryOptionsCollector(fragment).run(categories)
        }
    }
}

/*
 * Scrolls the page's EPG list so the given position sits 150 px below the top, after layout
 * settles.
 */
package app.ui.actions

import androidx.recyclerview.widget.LinearLayoutManager
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentPage
import kotlinx.coroutines.delay

internal class ScrollToPositionCoroutine(
    private val page: TabloidEpgFragmentPage,
    private val layoutManager: LinearLayoutManager,
    private val position: Int
) {
    suspend operator fun invoke() {
        // Polls every millisecond so the scroll is not requested while the list is still computing
        // layout.
        while (page.mEpgTabloidContainerListView.isComputingLayout) {
            delay(1)
        }
        // Stick to top, with 150 px offset...
        layoutManager.scrollToPositionWithOffset(
            position,
            150
        )
    }
}

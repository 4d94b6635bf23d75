/*
 * Suspends the caller until the EPG fragment's pager reports an idle scroll state, rechecking
 * every 20 ms.
 */
package app.ui.actions

import androidx.viewpager2.widget.ViewPager2
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import kotlinx.coroutines.delay

internal class PendingFlagPollingCoroutine(
    private val fragment: TabloidEpgFragment
) {
    suspend operator fun invoke() {
        // Returns at once when already idle, and delay keeps the wait cancellable.
        while (fragment.pageScrollState != ViewPager2.SCROLL_STATE_IDLE) {
            delay(20)
        }
    }

}

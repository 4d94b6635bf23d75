/*
 * Selects the first channel of a pager position in the selector view model, after waiting out any
 * running page animation.
 */
package app.ui.actions

import androidx.viewpager2.widget.ViewPager2
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import kotlinx.coroutines.delay

internal class SelectChannelAfterAnimationCoroutine(
    private val fragment: TabloidEpgFragment,
    private val position: Int
) {
    suspend operator fun invoke() {
        if (fragment.pageScrollState != ViewPager2.SCROLL_STATE_IDLE) {
            // Wait for the pager's running animation before selecting the channel
            fragment.mPager.animation?.duration?.let {
                delay(it)
            }
        }
        // A null adapter selects null, and an empty channel list for the position makes first()
        // throw.
        fragment.channelSelectorViewModel
            .setSelectedChannel(fragment
            .pagerAdapter?.getChannelsForPosition(position)?.first())
    }
}

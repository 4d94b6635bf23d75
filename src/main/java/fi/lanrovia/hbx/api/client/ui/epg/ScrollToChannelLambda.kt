/*
 * Switches the guide's pager to the page that holds the given channel, without animation. It first
 * waits for the polling step on the fragment to finish, but for no more than one second.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import app.ui.actions.PendingFlagPollingCoroutine

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import kotlin.time.Duration.Companion.seconds

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ScrollToChannelLambda(private val fragment: TabloidEpgFragment) {
    suspend operator fun invoke(channelMedia: ChannelMedia) {
        // When the fragment has no pager adapter, nothing happens; otherwise the target page index
        // is looked up before the wait begins.
        val adapter = fragment.pagerAdapter ?: return
        val item = adapter.getPageOf(channelMedia)
        try {
            withTimeout(1.seconds) {
                PendingFlagPollingCoroutine(fragment)()
            }
        }
        catch (e:TimeoutCancellationException){
            // A timeout only prints this message; the jump below still runs.
            println("Animation deadline reached")
        }
        fragment.mPager.setCurrentItem(item,false)
    }
}

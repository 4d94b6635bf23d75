/*
 * Runs one of two actions picked by kind. With 0, it jumps the EPG fragment's pager to the current
 * channel's page. Any other value unbinds a ServiceBinding from its context.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment
import service.ServiceBinding

internal class ScrollOrUnbindRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // With kind 0 the target must be a TabloidEpgFragment, or the cast throws.
                target as TabloidEpgFragment
                // Move the pager to the page of the current channel
                val channel = target.channelSelectorViewModel.currentChannelFlow.value
                // A null channel, a missing adapter or no matching page leaves the pager
                // unchanged.
                channel?.let {
                    target.pagerAdapter?.getPageOf(it)?.let {
                        // The false argument switches without a smooth-scroll animation.
                        target.mPager.setCurrentItem(it, false)
                    }
                }
            }

            else -> {
                val target : ServiceBinding = target as ServiceBinding
                if (!target.isBound) {
                    throw IllegalStateException("bindService must be called before unbind")
                }
                // isBound is cleared before unbindService, so a second run throws instead of
                // unbinding twice.
                target.isBound = false
                target.context.unbindService(
                    target
                )
            }
        }
    }
}

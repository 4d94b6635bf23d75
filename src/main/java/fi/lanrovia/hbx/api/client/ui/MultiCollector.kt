/*
 * Routes each flow emission by kind. Kind 0 opens device code login when a deep link is pending.
 * Kind 1 refreshes a detail fragment's programs. Any other kind retitles one search page.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.client.datasource.SearchPagerAdapter
import fi.lanrovia.hbx.api.client.ui.details.ProgramMediaDetailFragment
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

// Flow collector shared by several screens; kind selects the action run on each emission.
class MultiCollector(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : FlowCollector<Any?> {

    suspend fun emitLoggedIn(value: Boolean) {
        val nav = target as HomeActivity
        // Clearing hasDeepLink after navigating means later true emissions do nothing until the
        // flag is set again.
        if (nav.hasDeepLink) {
            nav.navigateToDeviceCodeLoginFragment(argument as String)
            (target as HomeActivity).hasDeepLink = false
        }
    }

    /**
     * emitLoggedIn in the form its continuation re-enters it.
     */
    fun navigateWhenLoggedIn(value: Boolean, continuation: Continuation<Any?>): Any? =
        (::emitLoggedIn as suspend (Boolean) -> Any?).startCoroutineUninterceptedOrReturn(value, continuation)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> emitLoggedIn(value as Boolean)
            // Kind 1 ignores the emitted value and always passes the media fixed at construction.
            1 -> {
                (target as ProgramMediaDetailFragment).onProgramsUpdated(argument as ChannelMedia)
            }
            else -> {
                // Other kinds expect a Pair whose first element is a page index; for example,
                // Pair(2, x) sets page 2 to the adapter's title for index 2.
                val pair = value as Pair<*, *>
                val pageTitle = (target as SearchPagerAdapter).getPageTitle((pair.first as Number).toInt())
                (argument as SearchFragment).updatePageTitle((pair.first as Number).toInt(), pageTitle)
            }
        }
    }

}

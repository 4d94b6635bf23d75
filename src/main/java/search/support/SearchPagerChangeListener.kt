/*
 * Keeps one coroutine per pager adapter that retitles tabs from that adapter's hit counts. Each
 * adapter change cancels the previous coroutine before launching the next, and the fragment's job
 * field holds the current one.
 */
package search.support

import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import fi.lanrovia.hbx.api.client.datasource.SearchPagerAdapter
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import java.util.concurrent.CancellationException

internal class SearchPagerChangeListener(private val fragment: SearchFragment): ViewPager.OnAdapterChangeListener {
    override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        // Cancelling first keeps the old adapter's counts from retitling tabs that now belong to
        // the new one.
        fragment.job?.cancel(CancellationException("Adapter is replaced!"))

        fragment.job = fragment.lifecycleScope.launchWhenStarted {
            // Each (page index, hit count) pair retitles that page's tab.
            (newAdapter as SearchPagerAdapter).getPageHitCountFlow().collect { pair ->
                val pageTitle = newAdapter.getPageTitle(pair.first)
                fragment.updatePageTitle(pair.first, pageTitle)
            }
        }
        // The handler runs when the job ends normally, fails, or is cancelled by the next adapter
        // change.
        fragment.job?.invokeOnCompletion (ErrorLogHandler.instance)
    }
}

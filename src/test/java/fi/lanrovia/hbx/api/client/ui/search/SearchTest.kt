/*
 * Drives the home screen's search page by typing queries into the action bar's SearchView and
 * submitting them. The tests check the result tabs, the kept history, a new search after returning
 * from a result, and opening a programme from a folder in the Programs tab. Result pages are
 * reached through the ViewPager's SearchPagerAdapter and looked up afresh on each wait, because
 * pages are created and replaced as results arrive.
 */
package fi.lanrovia.hbx.api.client.ui.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.SearchPagerAdapter
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.details.ProgramDetailActivity
import fi.lanrovia.hbx.api.client.ui.vod.MediaGroupGridFragment
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.StringRVAdapter
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest : HomeTestBase() {

    private fun openSearch(): SearchFragment = open("Search", SearchFragment::class.java)

    /** Types [query] into the search view of the action bar and submits it, as the keyboard does. */
    private fun SearchFragment.submit(query: String) {
        // The SearchView only appears once the page has built its menu, so the query is set after
        // that. Passing true submits it.
        waitUntil { searchMenuItem?.actionView is SearchView }
        (searchMenuItem!!.actionView as SearchView).setQuery(query, true)
    }

    private val SearchFragment.historyList: RecyclerView get() = requireView().requireViewById(R.id.rv_search_history)

    /** The history the page holds; it is shown only while no results are. */
    private fun SearchFragment.history(): List<String> = (historyList.adapter as StringRVAdapter).currentList

    /**
     * Unlike history(), this reads the texts of the rows bound in the list, so it reflects what is
     * on screen.
     */
    private fun SearchFragment.shownHistory(): List<String> =
        (0 until historyList.childCount).map { historyList.getChildAt(it).requireViewById<TextView>(R.id.text).text.toString() }

    @Test
    fun listsTheResultsOfAQueryInTheMediaRecordingsAndProgramsTabs() {
        startHome()
        openSearch().submit("homicide")
        val tabs = home.requireViewById<TabLayout>(R.id.pager_sliding_tabs)
        val titles = { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }
        val pages = { home.requireViewById<ViewPager>(R.id.pager).adapter as SearchPagerAdapter? }
        // The number of items in page [page]'s list, or 0 while that page or its list is not built
        // yet.
        val listed = { page: Int -> pages()?.getItem(page)?.view?.findViewById<RecyclerView>(R.id.recordings_recycler_view)?.adapter?.itemCount ?: 0 }
        // "Helsinki Homicide" is one VOD series, and a show whose episodes are recorded and to come.
        waitUntil { titles().size == 3 && titles()[0] == "Movies (1)" && listed(1) > 0 && listed(2) > 0 }
        // The counts in parentheses are cut off, so "Movies (1)" compares as "Movies".
        assertEquals(listOf("Movies", "Recordings", "Programs"), titles().map { it.substringBefore(" (") })
    }

    @Test
    fun keepsEachSearchOnceNewestFirstAndClearsTheHistory() {
        startHome()
        val search = openSearch()
        search.submit("homicide")
        waitUntil { search.history() == listOf("homicide") }
        search.submit("fox")
        search.submit("homicide")
        // A repeated query moves to the front instead of adding a second entry: homicide, fox,
        // homicide leaves [homicide, fox].
        waitUntil { search.history() == listOf("homicide", "fox") }
        // A later visit to the search page shows the kept history.
        open("Home", ComponentsFragment::class.java)
        val again = openSearch()
        // A new SearchFragment must show the same two entries in the same order, so the history
        // outlives the page.
        waitUntil { again.historyList.isShown && again.shownHistory() == listOf("homicide", "fox") }
        again.requireView().requireViewById<View>(R.id.tv_clear_search_history).performClick()
        waitUntil { again.shownHistory().isEmpty() }
    }

    @Test
    fun aSearchAfterOpeningAResultAndComingBackShowsItsOwnResults() {
        startHome()
        openSearch().submit("homicide")
        // The first tile in the Movies page's grid, or null while the pager, the page or the grid
        // is not there.
        val movies = { (home.requireViewById<ViewPager>(R.id.pager).adapter as SearchPagerAdapter?)?.getItem(0)?.view?.findViewById<RecyclerView>(R.id.gridView)?.getChildAt(0) }
        waitUntil { movies()?.let { "Helsinki Homicide" in texts(it) } == true }
        // The series opens on its own page; Back returns to the search page.
        movies()!!.performClick()
        waitUntil { current(MediaGroupGridFragment::class.java)?.isResumed == true }
        home.onBackPressedDispatcher.onBackPressed()
        waitUntil { current(SearchFragment::class.java)?.isResumed == true }
        // The query goes to the SearchFragment that is current after Back, and the Movies tile
        // must then show that query's result.
        current(SearchFragment::class.java)!!.submit("kitchen")
        waitUntil { movies()?.let { "Baltic Kitchen" in texts(it) } == true }
    }

    @Test
    fun aProgrammeInAProgramsTabFolderOpensItsDetail() {
        startHome()
        openSearch().submit("homicide")
        val pager = home.requireViewById<ViewPager>(R.id.pager)
        // Three pages mean all result tabs exist before the test selects the Programs tab at index
        // 2.
        waitUntil { pager.adapter?.count == 3 }
        pager.currentItem = 2
        // The show's folder in the Programs tab opens the list of its programmes.
        val folder = { (pager.adapter as SearchPagerAdapter).getItem(2).view?.findViewById<RecyclerView>(R.id.recordings_recycler_view)?.getChildAt(0) }
        waitUntil { folder() != null }
        folder()!!.performClick()
        val list = { recordingsList() }
        // The first child counts only once its holder is a ProgramViewHolder, that is, once the
        // folder's programmes are listed.
        val card = { list()?.getChildAt(0)?.takeIf { list()!!.getChildViewHolder(it) is RecordingsMediaExpandableRVAdapter.ProgramViewHolder } }
        waitUntil { card() != null }
        // Clearing earlier starts makes nextStartedActivity return the activity that the card's
        // click starts.
        shadowOf(app).clearNextStartedActivities()
        card()!!.performClick()
        val started = nextStartedActivity()
        assertEquals(ProgramDetailActivity::class.java.name, started.component!!.className)
    }
}

/*
 * Drives the search screen: before a query it shows the stored search history, and after one a
 * tabbed pager of results. onCreateView wires the pager, tabs and history list, and either shows
 * results at once when the navigation arguments carry a query or hides the tabs. onViewCreated
 * adds the search menu, opens the search view, and starts coroutines that collect query submits
 * and load the history. Each query goes through doSearchQuery, which hides the history, stores the
 * query and sets the action bar title. The history lives in default shared preferences as a JSON
 * string under a key built from the service host.
 */
package fi.lanrovia.hbx.api.client.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.constraintlayout.widget.Group
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.SearchPagerAdapter
import fi.lanrovia.hbx.api.client.models.AutoCompleteViewModel
import fi.lanrovia.hbx.api.client.util.SearchUtil
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.hal.data.adapters.StringRVAdapter
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment
import kotlinx.coroutines.Job
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.android.ext.android.inject
import search.support.LoadSearchHistory
import search.support.QuerySubmitCollector
import search.support.StoreSearchHistoryEntry
import search.support.SearchPagerChangeListener
import tv.lanrovia.hyper.api.HttpClientHelper

open class SearchFragment : DataAccessFragment(R.layout.fragment_search), MediaSearchQueryHandler {
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mGroupSearchHistory: Group
    private lateinit var mrvSearchHistory: RecyclerView
    /**
     * Null until the menu is created, so history clicks before that only hit the safe calls and do
     * nothing.
     */
    internal var searchMenuItem: MenuItem? = null
    internal var job: Job? = null

    val searchFunctions: SearchUtil by inject()

    internal val json = Json

    // Search history is stored separately for each service host
    internal val searchHistoryKey: String
        get() = "search_history_items" + HttpClientHelper.serviceUrl.host

    /**
     * Assumes onCreateView already set a StringRVAdapter on the history list; called earlier, the
     * lateinit view is not yet initialized.
     */
    internal fun updateAdapterList(list: List<String>?) {
        (mrvSearchHistory.adapter as StringRVAdapter).submitList(list)
    }

    internal fun updatePageTitle(position: Int, title: CharSequence?) {
        // getTabAt gives null for a position with no tab, and then no title is set.
        mTabLayout.getTabAt(position)?.text = title
    }

    /**
     * A null query changes nothing; a blank one is still stored and gets the generic results
     * title.
     */
    override fun doSearchQuery(query: String?) {
        if(query == null) return

        val actionbar = (requireActivity() as AppCompatActivity).supportActionBar
        mGroupSearchHistory.visibility = GONE
        lifecycleScope.launchWhenCreated{
            StoreSearchHistoryEntry(this@SearchFragment, query).storeEntry()
        }
        // For example, a query of "   " shows the localized search-results string, while "news"
        // shows "news".
        actionbar?.title = if(query.isBlank()) StringService.getText(requireContext(), R.string.search_results) else query
    }

    /**
     * Every call builds a fresh adapter, so the pager always shows pages for this query only; a
     * null query still sets up the pager, with an empty search string, though doSearchQuery
     * returned early for it.
     */
    fun showSearchResults(args: SearchFragmentArgs) {
        doSearchQuery(args.query)

        val searchPagerAdapter = SearchPagerAdapter(
            childFragmentManager,
            requireContext(),
            mQueryUrl = HttpClientHelper.mediaQueryUrl,
            mSearchString = args.query ?: ""
        )
        mViewPager.adapter = searchPagerAdapter
        mTabLayout.visibility = VISIBLE

        (activity as DataAccessActivity).setActionbarElevation(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass inflates the layout passed to the constructor; the setup below runs only
        // when it returns a view.
        return super.onCreateView(inflater, container, savedInstanceState)?.also { view ->
            mViewPager = view.findViewById(R.id.pager)!!
            // Each query gets a new adapter with its own pages: the pager keeps no pages across views
            // (it would hand the next query's adapter the earlier query's), and those pages go.
            mViewPager.isSaveEnabled = false
            // commitNow removes the old child pages synchronously, so none remain when
            // showSearchResults sets the new adapter further down.
            childFragmentManager.commitNow { childFragmentManager.fragments.forEach { remove(it) } }
            // setupWithViewPager makes the tabs follow the pager's adapter and its page titles.
            mTabLayout = view.findViewById<TabLayout>(R.id.pager_sliding_tabs)!!.apply { setupWithViewPager(mViewPager) }
            // Added once, before any adapter is set, so the first results get their hit counts too.
            mViewPager.addOnAdapterChangeListener(SearchPagerChangeListener(this))

            // The history is visible at first; doSearchQuery hides it once a query runs.
            mGroupSearchHistory = view.findViewById<Group>(R.id.group_search_history)!!.apply { visibility = VISIBLE }
            mrvSearchHistory = view.findViewById<RecyclerView>(R.id.rv_search_history)!!.apply {
                layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                adapter = StringRVAdapter(onItemClicked = ::onItemClickListener)
            }
            // Clearing writes an empty JSON list synchronously with commit, then empties the list
            // on screen to match.
            view.findViewById<TextView>(R.id.tv_clear_search_history)!!.setOnClickListener {
                lifecycleScope.launchWhenCreated {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        .putString(searchHistoryKey, "[]").commit()
                    updateAdapterList(emptyList())
                }
            }
            // Keeps up to two pages on each side of the current one alive instead of recreating
            // them on swipes.
            mViewPager.offscreenPageLimit = 2

            // haetaan SafeArgsolla parametri
            val args by navArgs<SearchFragmentArgs>()
            // The presence of a query decides between results mode and history-only mode.
            if (args.query != null) {
                showSearchResults(args)
            } else {
                mTabLayout.visibility = GONE
                (activity as DataAccessActivity).setActionbarElevation(
                    requireContext().resources.getDimension(
                        R.dimen.abc_action_bar_elevation_material))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.search_menu, menu)
                // Search is set up before the menu item is looked up and expanded, so the search
                // view opens ready for input.
                searchFunctions.setupSearch(requireActivity() as AppCompatActivity, menu)
                searchFunctions.suggestionsDomain = AutoCompleteViewModel.SuggestionsDomain.PROGRAMS_AND_VOD
                searchMenuItem = searchFunctions.getSearchMenuItem(menu)
                searchMenuItem?.expandActionView()

                // Show the results in the media, recordings and programs tabs when a query is
                // submitted
                lifecycleScope.launchWhenCreated {
                    QuerySubmitCollector(this@SearchFragment).collectQuerySubmits()
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                menuItem.expandActionView()
                // Returning false leaves the selection open to other handlers.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The superclass runs after the menu provider is registered.
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launchWhenCreated {
            // The history is a JSON list of queries, newest first, kept per service host.
            LoadSearchHistory(this@SearchFragment).loadSearchHistory()
        }
    }

    /**
     * A history row runs its query again through the search view, as a submit would.
     */
    private fun onItemClickListener(text: String) {
        // Expanding first shows the search view before the query text is put into it.
        searchMenuItem?.expandActionView()
        (searchMenuItem?.actionView as? SearchView)?.setQuery(text, true)
    }

    companion object {

        val TAG = SearchFragment::class.java.simpleName

        const val PROGRAM_DETAIL_REQUEST_ID = 1
    }
}

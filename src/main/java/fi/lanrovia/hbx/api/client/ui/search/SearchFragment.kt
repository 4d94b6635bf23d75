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
import androidx.constraintlayout.widget.Group
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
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
import search.support.SearchPagerChangeListener
import tv.lanrovia.hyper.api.HttpClientHelper

open class SearchFragment : DataAccessFragment(R.layout.fragment_search), MediaSearchQueryHandler {
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mGroupSearchHistory: Group
    private lateinit var mrvSearchHistory: RecyclerView
    private var searchMenuItem: MenuItem? = null
    private var job: Job? = null

    val searchFunctions: SearchUtil by inject()

    private val json = Json

    // Search history is stored separately for each service host
    private fun getSearchHistoryKey(): String =
        "search_history_items" + HttpClientHelper.serviceUrl.host

    private fun updateAdapterList(list: List<String>?) {
        (mrvSearchHistory.adapter as StringRVAdapter).submitList(list)
    }

    private fun updatePageTitle(position: Int, title: CharSequence?) {
        mTabLayout.getTabAt(position)?.text = title
    }

    /**
     * A null query is ignored, while a blank one still runs and gets the generic results title.
     */
    override fun doSearchQuery(query: String?) {
        if(query == null) return

        val actionbar = (requireActivity() as AppCompatActivity).supportActionBar
        // History stays hidden from the first query onwards; only onCreateView makes it visible
        // again.
        mGroupSearchHistory.visibility = GONE
        lifecycleScope.launchWhenCreated{
            SearchUtil().removeSearchHistoryEntry(query)
        }
        actionbar?.title = if(query.isBlank()) StringService.getText(requireContext(), R.string.search_results) else query
    }

    fun showSearchResults(args: SearchFragmentArgs) {
        doSearchQuery(args.query)

        // A null query becomes an empty filter here.
        val searchPagerAdapter = SearchPagerAdapter(
            childFragmentManager,
            requireContext(),
            url = HttpClientHelper.mediaQueryUrl,
            filter = args.query ?: ""
        )
        mViewPager.adapter = searchPagerAdapter
        mTabLayout.visibility = VISIBLE
        mViewPager.addOnAdapterChangeListener(SearchPagerChangeListener(this))

        (activity as DataAccessActivity).setActionbarElevation(0f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are bound only when the superclass inflated one; otherwise null is returned and
        // the lateinit fields stay unset.
        return super.onCreateView(inflater, container, savedInstanceState)?.also { view ->
            mViewPager = view.findViewById(R.id.pager)
            mTabLayout = view.findViewById(R.id.pager_sliding_tabs)

            mGroupSearchHistory = view.findViewById<Group>(R.id.group_search_history).apply { visibility = VISIBLE }
            mrvSearchHistory = view.findViewById<RecyclerView>(R.id.rv_search_history).apply {
                layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                adapter = StringRVAdapter(onItemClickListener = ::onItemClickListener)
            }
            view.findViewById<TextView>(R.id.tv_clear_search_history).setOnClickListener {
                lifecycleScope.launchWhenCreated {
                    SearchUtil().clearSearchHistory()
                }
            }
            // Keeps two pages either side of the current one alive, so switching tabs within that
            // range does not recreate them.
            mViewPager.offscreenPageLimit = 2

            // haetaan SafeArgsolla parametri
            val args by navArgs<SearchFragmentArgs>()
            // A null query means the fragment opened without a search: history is shown and the
            // tabs are hidden.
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
                searchFunctions.setupSearch(requireActivity() as AppCompatActivity, menu)
                searchFunctions.setSuggestionsDomain(AutoCompleteViewModel.SuggestionsDomain.PROGRAMS_AND_VOD)
                searchMenuItem = searchFunctions.getSearchView(menu)
                searchMenuItem?.expandActionView()

                // Navigate to the results when a query is submitted
                lifecycleScope.launchWhenCreated {
                    searchFunctions.querySubmitFlow.collect { queryResult: String? ->
                        if(queryResult == null) return@collect

                        // The query goes into the filter unescaped: submitting news gives
                        // {q:"news"}.
                        val action =
                            SearchFragmentDirections.actionSearchFragmentToMediaGridFragment(
                                queryResult,
                                R.id.fragment_search,
                                HttpClientHelper.mediaQueryUrl,
                                "{q:\"$queryResult\"}",
                                null,
                                null
                            )

                        requireView().findNavController().navigate(action)

                        // Collapsed after navigating so the search view closes behind the new
                        // screen.
                        searchMenuItem?.collapseActionView()
                    }
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                menuItem.expandActionView()
                // Returning false leaves the selection unhandled, so other handlers still receive
                // it.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launchWhenCreated {
            // Only the first history entry is read; its keywords hold a JSON object whose values
            // form the list in order, e.g. {"a":"x","b":"y"} gives ["x","y"]. No entry or null
            // keywords submits null, emptying the list.
            SearchUtil().getSearchHistoryFlow().collect {
                val jsonString =
                    it.firstOrNull()?.keywords
                val list =
                    jsonString?.let { it1 -> json.decodeFromString<Map<String, String>>(it1) }

                updateAdapterList(list?.values?.toList())
                job?.cancel()
            }
        }
    }

    /**
     * Rows lacking the title view or its text do nothing.
     */
    private fun onItemClickListener(v: View?) {
        val item = v?.findViewById<TextView>(R.id.tv_shr_left_title)
        item?.text?.apply {
            SearchUtil().doOnTextSearch(requireView(), item.text.toString(), searchMenuItem)
        }
    }

    companion object {

        val TAG = SearchFragment::class.java.simpleName

        const val PROGRAM_DETAIL_REQUEST_ID = 1
    }
}

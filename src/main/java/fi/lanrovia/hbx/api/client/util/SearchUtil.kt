/*
 * Connects a menu's search SearchView to an injected AutoCompleteViewModel: typed text becomes
 * suggestion queries, and each cursor the view model emits is bound into a new dropdown adapter.
 * Submitted queries reach callers through the Flow from getQuerySubmitFlow. setupSearch has to run
 * before that flow is collected, because the flow registers its listener on the searchView that
 * setupSearch stores; if none is stored, no listener is set. pendingQuery links submit, suggestion
 * click and text-change handling, so the text change a chosen query causes clears focus instead of
 * fetching suggestions again.
 */
package fi.lanrovia.hbx.api.client.util

import android.app.SearchManager
import android.content.Context
import android.database.MatrixCursor
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.AutoCompleteViewModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchUtil : KoinComponent {

    companion object {
        const val TAG = "SearchUtil"
    }

    private val viewModel: AutoCompleteViewModel by inject()

    /**
     * The setter passes the domain to the view model before storing it. The initializer does not
     * run the setter, so the default is never pushed to the view model.
     */
    var suggestionsDomain = AutoCompleteViewModel.SuggestionsDomain.PROGRAMS_AND_VOD
        set(value) {
            viewModel.domain = value
            field = value
        }

    private var searchView: SearchView? = null
    private var searchTextView: AutoCompleteTextView? = null

    /* Query set by a submit or a suggestion click. The text change it causes clears it and the
     * focus instead of querying suggestions again.
     */
    private var pendingQuery: String? = null

    /**
     * consumeSubmit is what onQueryTextSubmit returns. True tells SearchView the submit is
     * handled, and false lets SearchView run its default submit action.
     */
    fun getQuerySubmitFlow(consumeSubmit: Boolean): Flow<String?> = callbackFlow {

        val callback = object : OnQueryTextListenerBase() {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchTextView?.dismissDropDown()
                try {
                    searchView?.clearFocus()
                    // Recording the query lets the text change with the same text clear focus
                    // rather than query suggestions.
                    pendingQuery = query
                    searchTextView?.dismissDropDown()
                    trySendBlocking(query)
                } catch (e: Exception) {
                }

                return consumeSubmit
            }
        }
        searchView?.setOnQueryTextListener(callback)

        // Cancelling collection removes the listener. A second collection replaces the first one's
        // listener, so only the latest collector gets submits.
        awaitClose{ searchView?.setOnQueryTextListener(null) }
    }

    @Suppress("PrivatePropertyName")
    inner abstract class OnQueryTextListenerBase : SearchView.OnQueryTextListener {
        /**
         * Null or empty text neither queries nor resets pendingQuery. For example, after "news" is
         * chosen, a change to "news" clears pendingQuery and focus, while typing "newsx" queries
         * suggestions.
         */
        override fun onQueryTextChange(newText: String?): Boolean {
            if (!newText.isNullOrEmpty())
                if (newText == pendingQuery) {
                    pendingQuery = null
                    searchView?.clearFocus()
                } else {
                    Log.w(TAG,"querying suggestions: " + newText)
                    viewModel.querySuggestions(newText)
                }
            return true
        }
    }

    /**
     * Both helpers expect the menu to have an R.id.search item.
     */
    fun getSearchActionView(menu: Menu) = menu.findItem(R.id.search).actionView as SearchView

    fun getSearchMenuItem(menu: Menu) = menu.findItem(R.id.search) as MenuItem


    fun setupSearch(activity: AppCompatActivity, menu: Menu, query: String? = null) {

        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchBtn = menu.findItem(R.id.search)

        // With no search item nothing is set up and searchView stays null.
        if (searchBtn != null) {
            val searchView = searchBtn.actionView as SearchView

            searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                // Takes the clicked row's "suggest_text_1" value, stores it as pendingQuery, and
                // submits it through setQuery(..., true). Returning true stops SearchView's own
                // suggestion handling.
                override fun onSuggestionClick(position: Int): Boolean {
                    val cursor = searchView.suggestionsAdapter.getItem(position) as MatrixCursor?
                            ?: return false
                    Log.v(TAG, cursor.toString())
                    val pos = cursor.getColumnIndex("suggest_text_1")
                    pendingQuery = cursor.getString(pos)
                    searchView.setQuery(pendingQuery, true)
                    return true
                }
            })

            this.searchView = searchView
            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
            val searchTextView = searchView.findViewById<View>(R.id.search_src_text) as AutoCompleteTextView
            this.searchTextView = searchTextView
            searchTextView?.setHintTextColor(
                ResourcesCompat.getColor(
                    activity.resources,
                    R.color.actionbar_search_text_hint_color,
                    activity.theme
                )
            )

            // collectLatest builds a fresh SimpleCursorAdapter for each cursor, mapping
            // suggest_text_1 to text1. The dropdown opens only when there is at least one row and
            // the view has focus. hasFocus() != false also treats a missing searchView as focused.
            activity.lifecycleScope.launchWhenCreated {
                viewModel.searchSuggestionsCursorFlow.collectLatest { cursor ->
                    val columnNames = arrayOf("suggest_text_1")
                    val columnTextId = intArrayOf(android.R.id.text1)
                    val cursorAdapter = SimpleCursorAdapter(
                        activity,
                        android.R.layout.simple_dropdown_item_1line,
                        cursor,
                        columnNames,
                        columnTextId,
                        0
                    )
                    searchView.setSuggestionsAdapter(cursorAdapter)
                    if (cursor.count >= 1 && (this@SearchUtil.searchView?.hasFocus() != false))
                        this@SearchUtil.searchTextView?.showDropDown()
                    else this@SearchUtil.searchTextView?.dismissDropDown()
                }
            }

            // A supplied query expands the item and submits at once, then drops focus.
            if (query != null) {
                searchBtn.expandActionView()
                searchView.setQuery(query, true)
                searchView.clearFocus()
            }

        }
    }
}

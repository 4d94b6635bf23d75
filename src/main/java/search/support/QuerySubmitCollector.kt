/*
 * Turns each submitted search query into a search results view, then takes focus off the search
 * menu item and collapses it.
 */
package search.support

import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import fi.lanrovia.hbx.api.client.ui.search.SearchFragmentArgs

internal class QuerySubmitCollector(private val fragment: SearchFragment) {
    suspend fun collectQuerySubmits() = fragment.run {
        searchFunctions.getQuerySubmitFlow(true).collect { query ->
            if (query == null) return@collect
            val args = SearchFragmentArgs("", query)
            showSearchResults(args)
            searchMenuItem?.actionView?.clearFocus()
            searchMenuItem?.collapseActionView()
        }
    }
}

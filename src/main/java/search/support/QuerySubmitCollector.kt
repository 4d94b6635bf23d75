package search.support

import androidx.lifecycle.u_2
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment

internal class QuerySubmitCollector(private val fragment: SearchFragment) {
    /**
     * Suspends the caller's coroutine for as long as the submit flow keeps emitting.
     */
    suspend fun collectQuerySubmits() = fragment.run {
        searchFunctions.getQuerySubmitFlow(true).collect(u_2(fragment, 21))
    }
}

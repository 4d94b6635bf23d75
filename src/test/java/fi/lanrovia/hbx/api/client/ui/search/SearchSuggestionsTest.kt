/*
 * Checks the search suggestions of AutoCompleteViewModel. A collector on an IO coroutine turns
 * each emitted cursor into its texts. The test waits for the list each query yields, empty for an
 * empty query.
 */
package fi.lanrovia.hbx.api.client.ui.search

import android.app.SearchManager
import android.database.Cursor
import java.util.concurrent.atomic.AtomicReference
import fi.lanrovia.hbx.api.client.models.AutoCompleteViewModel
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchSuggestionsTest : HbxAppTest() {

    /**
     * Reads SUGGEST_COLUMN_TEXT_1 from each remaining row. generateSequence stops at the first
     * null, so the list also ends at a row whose text is null.
     */
    private fun Cursor.texts() = generateSequence { if (moveToNext()) getString(getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)) else null }.toList()

    @Test
    fun suggestsAsYouTypeAndNothingForAnEmptyQuery() {
        logIn()
        val suggestions = GlobalContext.get().get<AutoCompleteViewModel>()
        // An AtomicReference, because the collector writes it on an IO thread while the test
        // thread reads it.
        val shown = AtomicReference<List<String>>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { suggestions.searchSuggestionsCursorFlow.collect { shown.set(it.texts()) } }
        suggestions.querySuggestions("harb")
        waitUntil { shown.get() == listOf("Harbour of Secrets") }
        suggestions.querySuggestions("")
        waitUntil { shown.get() == emptyList<String>() }
        scope.cancel()
    }
}

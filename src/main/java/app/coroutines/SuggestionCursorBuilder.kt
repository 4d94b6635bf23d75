/*
 * Wraps suggestion strings in a search-suggestion MatrixCursor.
 */
package app.coroutines

import android.app.SearchManager
import android.database.MatrixCursor

internal fun SuggestionCursorBuilder(suggestions: List<String>) = MatrixCursor(arrayOf("_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_QUERY)).also { cursor ->
    suggestions.forEachIndexed { index, string ->
        val row: Array<Any> = arrayOf(index, string, string)
        // Each row reuses the string as text and query, with its index as _id: ["a","b"] gives
        // (0,a,a), (1,b,b).
        cursor.addRow(row)
    }
}

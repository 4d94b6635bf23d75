/*
 * Saves a query into the search history kept as JSON in default shared preferences, then shows the
 * new list in the fragment.
 */
package search.support

import androidx.preference.PreferenceManager
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

// Moves the query to the front of the stored history, keeping at most nine older entries.
class StoreSearchHistoryEntry(private val fragment: SearchFragment, private val query: String) {
    fun storeEntry() {
        fragment.apply {

            val sp = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val history = sp.getString(searchHistoryKey, "[]")!!
            val oldList = json.decodeFromString<List<String>>(history)
            val newList = oldList.filter { it != query }
            // The first chunk of nine keeps the first nine remaining entries, and an empty history
            // gives an empty list. For example, query "a" on ["b","a"] ends as ["a","b"].
            val croppedList = newList.chunked(9).firstOrNull().orEmpty()
            val finalList = listOf(query) + croppedList
            sp.edit().apply {
                putString(searchHistoryKey, json.encodeToString(finalList))
                // commit() writes synchronously before the adapter gets the same list.
                commit()
            }

            updateAdapterList(finalList)
        }
    }
}

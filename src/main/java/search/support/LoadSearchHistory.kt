/*
 * Decodes the search history, a JSON string list in default shared preferences, and passes it to
 * updateAdapterList; when nothing is stored, the "[]" default gives an empty list.
 */
package search.support

import androidx.preference.PreferenceManager
import fi.lanrovia.hbx.api.client.ui.search.SearchFragment
import kotlinx.serialization.decodeFromString

internal class LoadSearchHistory(private val fragment: SearchFragment) {
    fun loadSearchHistory() {
        fragment.apply {

            val history =
                PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(searchHistoryKey, "[]")!!
            updateAdapterList(json.decodeFromString<List<String>>(history))
        }
    }
}

package fi.lanrovia.hbx.api.client.ui.search

import kotlinx.coroutines.flow.StateFlow

/**
 * A search result page that reports how many hits its query has in total.
 */
interface SearchResultLoader {
    val totalHitCountFlow: StateFlow<Int>
}

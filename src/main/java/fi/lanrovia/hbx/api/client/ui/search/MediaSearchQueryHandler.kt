package fi.lanrovia.hbx.api.client.ui.search

/**
 * A screen that can run a search query (search screen, media grid, recordings).
 */
interface MediaSearchQueryHandler {
    fun doSearchQuery(query: String?)
}

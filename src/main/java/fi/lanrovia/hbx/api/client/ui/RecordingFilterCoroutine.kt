/*
 * Gets a filter for the base URL from the fragment's view model, shows the recordings list for the
 * media query URL with that filter, and keeps the returned list fragment.
 */
package fi.lanrovia.hbx.api.client.ui

import tv.lanrovia.hyper.api.HttpClientHelper

internal class RecordingFilterCoroutine(
    private val fragment: RecordingsFragment,
    private val baseUrl: String,
) {
    suspend fun execute() {
        val filter = fragment
            .appViewModel
            .getFilterFromBaseUrl(baseUrl)
        fragment.recordingsListFragment = fragment.showRecordingsList(HttpClientHelper.mediaQueryUrl, filter, false)
    }
}

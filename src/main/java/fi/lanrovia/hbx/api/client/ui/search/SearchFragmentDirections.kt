/*
 * Builds the navigation actions that lead from the search screen to three destinations: a media
 * grid, a media group grid and recordings. The private constructor leaves the companion functions
 * as the only entry point; each one passes its arguments unchanged and in order to its action
 * class and returns it as NavDirections.
 */
package fi.lanrovia.hbx.api.client.ui.search

import android.os.Bundle
import androidx.navigation.NavDirections
import search.support.SearchToMediaGridAction
import search.support.SearchToMediaGroupGridAction
import search.support.SearchToRecordingsAction

class SearchFragmentDirections private constructor() {
  companion object {
    /**
     * The media grid action is the only one that takes a layout and a category level, besides the
     * label, base URL, filters and settings.
     */
    fun actionSearchFragmentToMediaGridFragment(
      navigationFragmentLabel: String?,
      fragmentLayout: Int,
      fragmentBaseUrl: String?,
      filters: String?,
      settingsBundle: Bundle?,
      fragmentCategoryLevel: String?
    ): NavDirections = SearchToMediaGridAction(navigationFragmentLabel,
        fragmentLayout, fragmentBaseUrl,
        filters, settingsBundle,
        fragmentCategoryLevel)

    /**
     * Needs only a label, a base URL and filters.
     */
    fun actionSearchFragmentToMediaGroupGridFragment(
      navigationFragmentLabel: String?,
      fragmentBaseUrl: String?,
      filters: String?
    ): NavDirections = SearchToMediaGroupGridAction(navigationFragmentLabel,
        fragmentBaseUrl, filters)

    /**
     * Same as the media grid action minus the layout and category level.
     */
    fun actionSearchFragmentToRecordingsFragment(
      navigationFragmentLabel: String?,
      fragmentBaseUrl: String?,
      filters: String?,
      settingsBundle: Bundle?
    ): NavDirections = SearchToRecordingsAction(navigationFragmentLabel,
        fragmentBaseUrl, filters,
        settingsBundle)
  }
}

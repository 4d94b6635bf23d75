/*
 * Supplies the navigation action from the media grid to the media group grid, handing the label,
 * base URL and filters to MediaGridToMediaGroupGridDirections.
 */
package fi.lanrovia.hbx.api.client.ui.vod

import androidx.navigation.NavDirections

import app.vod.grid.MediaGridToMediaGroupGridDirections

class MediaGridFragmentDirections private constructor() {
  companion object {
    fun actionMediaGridFragmentToMediaGroupGridFragment(
      navigationFragmentLabel: String?,
      fragmentBaseUrl: String?,
      filters: String?
    ): NavDirections = MediaGridToMediaGroupGridDirections(navigationFragmentLabel,
    fragmentBaseUrl, filters)
  }
}

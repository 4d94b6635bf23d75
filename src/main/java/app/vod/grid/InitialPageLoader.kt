/*
 * Builds the VOD filter with the app view model's check function, then requests the next page, in
 * that order.
 */
package app.vod.grid

import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

class InitialPageLoader(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.vodViewModel.createVodFilter(
            fragment.appViewModel.checkOKFunction
        )
        fragment.vodViewModel.loadNextPage()
    }
}

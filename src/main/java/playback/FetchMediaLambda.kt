/*
 * Fetches a HAL resource for a query and returns it as Media, or null when the API check fails, no
 * response arrives or parsing throws IllegalStateException.
 */
package playback

import co.touchlab.kermit.Logger
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import tv.lanrovia.hyper.api.client.APIState
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.xrtv.Media

suspend fun LanroviaPlaybackController.fetchMedia(query: String): Media? {
    var media: HalResource? = null

    val queryData = HalAPI.getHal(query)
    val apiState = this.appViewModel.checkOK(queryData)

    if (apiState is APIState.Success) {
        try {
            // A null response leaves media null even after a successful check.
            queryData.responseRR?.let { responseRR ->
                media = HalObjectInstantiator.getObjectFromReadableRepresentation(responseRR) as HalResource?
            }
        } catch (e : IllegalStateException) {
            Logger.w(e.message ?: "", e)
        }
    }

    // Null passes through this nullable cast unchanged.
    return media as Media?
}

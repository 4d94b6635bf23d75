/*
 * Loads media by id on Dispatchers.Default and makes it the controller's current media.
 */
package playback

import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.lanrovia.hyper.api.model.xrtv.Media

suspend
fun MediaLoadLambda(controller: LanroviaPlaybackController, id: String) {
    val media: Media? = withContext(context = Dispatchers.Default) {
        controller.fetchMedia(id)
    }

    // A null fetch result is still assigned, replacing any earlier current media.
    controller.playbackState().currentMedia = media
}

/*
 * For channel media only, collects the current-program flow into a TargetFlowCollector bound to
 * the session view model; a null flow returns at once.
 */
package playback

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.mediaplayer.SessionViewModel
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media

suspend fun observeChannelPrograms(media: Media, model: SessionViewModel) {
    if (media is ChannelMedia) {
        media.currentProgramFlow?.collect(TargetFlowCollector(model, 10))
    }
}

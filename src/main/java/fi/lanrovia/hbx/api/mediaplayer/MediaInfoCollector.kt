/*
 * Fills the playback controls from each media value a flow emits, or clears them when the value is
 * null. Every emission first resets the seek bar stop and notifies the controller before any field
 * is set. The progress bar group is visible only while media is present.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.view.View
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.toTimeString
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class MediaInfoCollector(
    private val binding: LanroviaPlaybackController.ControlsBinding,
    private val controller: LanroviaPlaybackController
) : FlowCollector<Media?> {

    override suspend fun emit(media: Media?) {
        binding.updateSeekBarStop()
        controller.onMediaChanged()

        if (media != null) {
            binding.setVideoTitle(media.title)

            controller.mvProgressBarGroup.visibility = View.VISIBLE

            // Each branch returns, so a value that matches an earlier type never reaches a later
            // check. Only the ProgramMedia branch sets the start time.
            if (media is VodMedia) {
                binding.setDescription(media.description)
                return
            }
            if (media is RecordingProgramMedia) {
                binding.setChannelName(media.originalChannelName)
                binding.setDescription(media.description)
                return
            }

            if (media is ProgramMedia) {
                binding.setDescription(media.description)


                binding.startTimeView.text = media.mStartTime.toTimeString()
                return

            }
        } else {
            // The channel name view may be absent, so it is cleared only when it exists.
            binding.channelNameView?.setText(controller.context.getString(R.string.empty_text))
            binding.setVideoTitle("")
            binding.descriptionView.text = StringService.getText(controller.context, R.string.tv_no_program)
            controller.mvProgressBarGroup.visibility = View.INVISIBLE
        }
    }
}

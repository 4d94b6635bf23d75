/*
 * Click handler whose action code picks the work: 0 toggles the system UI hider, 1 starts time
 * shift, and any other value stops time shift and goes live.
 */
package playback

import android.view.View
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

class PlaybackControllerClickListener(private val controller: LanroviaPlaybackController, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.action) {
            0 -> {
                controller.systemUiHider?.toggle()
            }
            1 -> {
                val model = controller.sessionViewModel
                val playerView = controller.mMediaPlayer
                val duration = playerView?.getDuration() ?: 0
                // Seeking is allowed only below 180000. A missing player counts as 0, so 0 or
                // 120000 allow it and 200000 does not.
                val canBeSeeked = duration < 180000
                model.setTimeShiftActive(true, canBeSeeked)
            }
            else -> {
                controller.sessionViewModel.setTimeShiftActive(false)
                controller.goLive()
            }
        }
    }
}

/*
 * Runnable whose action code selects a controller step: 0 hides the controller, 1 hides system UI,
 * 2 applies the accumulated seek offset, and any other value releases the player and resumes
 * playback.
 */
package playback

import android.util.Log
import fi.lanrovia.hbx.api.mediaplayer.LanroviaPlaybackController

class PlaybackControllerTask(
        private val controller: LanroviaPlaybackController,
        private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> this.controller.hide()
            1 -> {
                if (controller.activity.isFinishing) return
                controller.systemUiHider?.hide()
            }
            2 -> {
                if (!this.controller.activity.isFinishing) {
                    val deltaSeek = this.controller.seekOffset
                    val position = this.controller.mMediaPlayer?.getCurrentPosition() ?: 0
                    // The target is position plus offset; for example, position 60000 and offset
                    // -10000 seek to 50000.
                    this.controller.seek(deltaSeek + position)
                }
                // The offset is cleared and the controller shown even when the activity is
                // finishing, so the next accumulation starts from zero.
                this.controller.seekOffset = 0
                this.controller.show(3000)
            }
            else -> try {
                this.controller.mMediaPlayer?.release(true)
                this.controller.resumePlayback()
            } catch (e: IllegalStateException) {
                // Only IllegalStateException is caught; it is logged, not rethrown.
                Log.e(LanroviaPlaybackController.TAG, "Unable to resume playback: ${e.message}")
            }
        }
    }
}

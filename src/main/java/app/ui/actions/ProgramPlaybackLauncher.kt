/*
 * Starts playback of one program through the catch-up fragment's playback starter. It passes the
 * media along with the create-playback-session async task resource id.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.epg.CatchupFragment
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class ProgramPlaybackLauncher(
    private val fragment: CatchupFragment,
    private val media: ProgramMedia
) {
    suspend operator fun invoke() {
        fragment.mPlaybackStarter.createPlaybackIntent(
            media,
            R.id.async_task_create_playback_session
        )
    }
}

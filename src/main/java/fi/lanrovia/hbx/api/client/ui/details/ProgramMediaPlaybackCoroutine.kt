/*
 * Starts program playback via the fragment's playback starter, tagged with the create-session task
 * id.
 */
package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

internal suspend fun programMediaPlaybackCoroutine(fragment: ProgramMediaDetailFragment, media: ProgramMedia) {
    fragment.mPlaybackStarter.createPlaybackIntent(media, R.id.async_task_create_playback_session)
}

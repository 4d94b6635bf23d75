/*
 * Starts playback of a recording from the recording detail fragment, tagging the request with the
 * create-session task id.
 */
package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

internal suspend fun recordingPlaybackCoroutine(fragment: RecordingDetailFragment, media: RecordingProgramMedia) {
    fragment.mPlaybackStarter.createPlaybackIntent(media, R.id.async_task_create_playback_session)
}

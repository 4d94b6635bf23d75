/*
 * Starts recording playback from a program detail fragment under the create-session task id.
 */
package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

internal suspend fun recordingMediaPlaybackCoroutine(fragment: ProgramMediaDetailFragment, media: ProgramMedia) {
    // The cast throws ClassCastException unless the program is a RecordingProgramMedia.
    fragment.mPlaybackStarter.createPlaybackIntent(media as RecordingProgramMedia, R.id.async_task_create_playback_session)
}

package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

private suspend fun recordingPlaybackCoroutine(fragment: RecordingDetailFragment, media: RecordingProgramMedia?) {
    // Null media is passed to createPlaybackIntent unchecked.
    fragment.mPlaybackStarter.createPlaybackIntent(media, R.id.async_task_create_playback_session)
}

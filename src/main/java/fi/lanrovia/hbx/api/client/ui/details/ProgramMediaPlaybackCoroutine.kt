package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

private suspend fun programMediaPlaybackCoroutine(fragment: ProgramMediaDetailFragment, media: ProgramMedia?) {
    // media may be null and is passed to createPlaybackIntent unchecked.
    fragment.mPlaybackStarter.createPlaybackIntent(media, R.id.async_task_create_playback_session)
}

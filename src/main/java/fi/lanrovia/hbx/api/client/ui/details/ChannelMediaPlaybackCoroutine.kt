package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

private suspend fun channelMediaPlaybackCoroutine(fragment: ProgramMediaDetailFragment, media: ChannelMedia) {
    // Uses the same async_task_create_playback_session id as the other playback wrappers.
    fragment.mPlaybackStarter.createPlaybackIntent(media, R.id.async_task_create_playback_session)
}

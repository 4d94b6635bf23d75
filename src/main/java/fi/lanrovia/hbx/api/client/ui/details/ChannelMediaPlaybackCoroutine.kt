package fi.lanrovia.hbx.api.client.ui.details

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal suspend fun channelMediaPlaybackCoroutine(fragment: ProgramMediaDetailFragment, media: ChannelMedia) {
    // Channels take no task id; the delegate starts channel playback itself.
    fragment.mPlaybackStarter.createPlaybackIntent(media)
}

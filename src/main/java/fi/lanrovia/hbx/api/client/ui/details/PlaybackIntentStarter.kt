/*
 * Suspending wrapper that has playbackStarter create a playback intent for the given channel
 * media.
 */
package fi.lanrovia.hbx.api.client.ui.details

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun MediaDetailActivity.startPlaybackIntent(media: ChannelMedia) {
    playbackStarter.createPlaybackIntent(media)
}

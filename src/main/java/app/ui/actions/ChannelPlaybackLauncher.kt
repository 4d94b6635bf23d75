/*
 * Starts playback of one channel by passing it to the catch-up fragment's playback starter when
 * invoked.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.CatchupFragment
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelPlaybackLauncher(
    private val fragment: CatchupFragment,
    private val media: ChannelMedia
) {
    suspend operator fun invoke() {
        fragment.mPlaybackStarter.createPlaybackIntent(media)
    }
}

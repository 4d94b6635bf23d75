/*
 * Starts playback of the page's channel at a fixed index through the page's playback starter.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentPage
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class PlayChannelAtIndexCoroutine(
    private val page: TabloidEpgFragmentPage,
    private val index: Int
) {
    suspend operator fun invoke() {
        // The index must lie inside mChannelList and its entry must be a ChannelMedia, or this
        // throws.
        page.mPlaybackStarter.createPlaybackIntent(
            page.mChannelList[index] as ChannelMedia
        )
    }
}

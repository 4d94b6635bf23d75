/*
 * Starts playback of the page's currently indexed channel through its playback starter.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragmentPage
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class PlayCurrentChannelCoroutine(
    private val page: TabloidEpgFragmentPage
) {
    suspend operator fun invoke() {
        // channelIndex is read at invoke time, so a later change of index is honoured.
        page.mPlaybackStarter.createPlaybackIntent(
            page.mChannelList[page.channelIndex] as ChannelMedia
        )
    }

}

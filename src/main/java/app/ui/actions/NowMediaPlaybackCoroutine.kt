/*
 * Starts playback of the given media through the fragment's playback starter when invoked from a
 * coroutine.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.ui.epg.FragmentOnNow
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media

internal class NowMediaPlaybackCoroutine(
    private val fragment: FragmentOnNow,
    private val media: Media
) {
    suspend operator fun invoke() {
        // The media must be a ChannelMedia, or the cast throws ClassCastException.
        fragment.mPlaybackStarter.createPlaybackIntent(media as ChannelMedia)
    }
}

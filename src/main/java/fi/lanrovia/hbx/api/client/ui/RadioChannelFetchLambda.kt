/*
 * Fetches a radio channel and starts playback only if the fetch returns one.
 */
package fi.lanrovia.hbx.api.client.ui

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun fetchAndStartChannel(fragment: RadioFragment, media: ChannelMedia) {
    fragment.fetchChannel(media)?.let { channel ->
        fragment.startPlayback(channel)
    }
}

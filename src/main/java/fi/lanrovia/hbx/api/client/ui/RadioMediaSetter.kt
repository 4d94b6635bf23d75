/*
 * Starts playback of the given channel in the radio fragment.
 */
package fi.lanrovia.hbx.api.client.ui

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal fun RadioFragment.setRadioMedia(media: ChannelMedia) {
    startPlayback(media)
}

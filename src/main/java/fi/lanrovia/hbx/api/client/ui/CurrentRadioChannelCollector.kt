/*
 * Updates the radio screen for each current-channel value. It shows the channel name, or a
 * select-channel prompt when the value is null, loads the channel logo, and starts playback when
 * playback is wanted and nothing is playing.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal class CurrentRadioChannelCollector(
    private val fragment: RadioFragment
) : FlowCollector<ChannelMedia?> {
    @Suppress("DEPRECATION")
    override suspend fun emit(value: ChannelMedia?) {
        val s = value?.name ?: StringService.getText(R.string.radio_select_channel)
        fragment.channelNameView.text = s
        fragment.imageFetcher.loadImage(value?.channelLogoUri, fragment.logoView)
        // A null channel never starts playback, and a delegate that is already playing is left
        // alone.
        if (null != value && fragment.viewModel.wantPlayback && !fragment.playbackDelegate.isPlaying())
            fragment.startPlayback(value)
    }
}

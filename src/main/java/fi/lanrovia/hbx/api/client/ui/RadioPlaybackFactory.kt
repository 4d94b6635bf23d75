/*
 * Produces a new RadioPlaybackDelegate on each call, wired to the fragment and a
 * DefaultRadioChannelAccessDelegate, both using the fragment's context.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.mediaplayer.DefaultRadioChannelAccessDelegate
import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate

class RadioPlaybackFactory(private val fragment: RadioFragment) : () -> RadioPlaybackDelegate {
    override fun invoke() =
        RadioPlaybackDelegate(
            fragment.requireContext(),
            fragment,
            DefaultRadioChannelAccessDelegate(fragment.requireContext()),
        )
}

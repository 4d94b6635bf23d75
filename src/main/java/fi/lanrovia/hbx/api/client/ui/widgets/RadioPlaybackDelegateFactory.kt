/*
 * Acts as a no-argument function that builds a RadioPlaybackDelegate for a RadioListComponent, so
 * a caller can invoke it whenever it needs a delegate.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import fi.lanrovia.hbx.api.mediaplayer.DefaultRadioChannelAccessDelegate
import fi.lanrovia.hbx.api.mediaplayer.RadioPlaybackDelegate

internal class RadioPlaybackDelegateFactory(
    private val component: RadioListComponent
) : () -> RadioPlaybackDelegate {

    /**
     * Each call builds a fresh delegate and access delegate, reading the component's context at
     * that moment.
     */
    override fun invoke(): RadioPlaybackDelegate {
        return RadioPlaybackDelegate(
            component.requireContext(),
            component,
            DefaultRadioChannelAccessDelegate(component.requireContext())
        )
    }
}

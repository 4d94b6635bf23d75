/*
 * Passes each emitted number, converted to int, to the compact controls' channel progress bar; the
 * full controls are untouched, and nothing happens while the compact binding is null.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelProgressCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public ChannelProgressCollector(LanroviaPlaybackController lanroviaPlaybackController) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // Accepts any Number; a long outside the int range wraps when converted.
        int channelDuration = ((Number) o).intValue();
        LanroviaPlaybackController.ControlsBinding controlsBinding = this.controller.compactControls;
        if (controlsBinding != null) {
            controlsBinding.updateChannelProgressBar(channelDuration);
        }
        return Unit.INSTANCE;
    }
}

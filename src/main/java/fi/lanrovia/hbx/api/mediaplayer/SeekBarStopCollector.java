/*
 * Marks the seek bar as stopped on both the full and the compact controls whenever the flow emits,
 * skipping whichever binding is null.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SeekBarStopCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public SeekBarStopCollector(LanroviaPlaybackController lanroviaPlaybackController) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        ((Number) o).intValue();
        LanroviaPlaybackController.ControlsBinding controlsBinding = this.controller.controls;
        if (controlsBinding != null) {
            controlsBinding.updateSeekBarStop();
        }
        LanroviaPlaybackController.ControlsBinding controlsBinding2 = this.controller.compactControls;
        if (controlsBinding2 != null) {
            controlsBinding2.updateSeekBarStop();
        }
        return Unit.INSTANCE;
    }
}

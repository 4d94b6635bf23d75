/*
 * Moves the full controls' seek bar to each emitted position, converted to int. Values that arrive
 * while the full binding is null are dropped, and the compact controls are left alone.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlaybackPositionCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public PlaybackPositionCollector(LanroviaPlaybackController lanroviaPlaybackController) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        int progress = ((Number) o).intValue();
        LanroviaPlaybackController.ControlsBinding controlsBinding = this.controller.controls;
        if (controlsBinding != null) {
            controlsBinding.updateSeekBar(progress);
        }
        // Nothing suspends, so Unit is returned at once.
        return Unit.INSTANCE;
    }
}

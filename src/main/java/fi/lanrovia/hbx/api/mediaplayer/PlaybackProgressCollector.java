/*
 * Forwards each emitted media playback progress value to the full controls' seek bar; while the
 * full binding is null, the value is dropped.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlaybackProgressCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public PlaybackProgressCollector(LanroviaPlaybackController lanroviaPlaybackController) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        // intValue truncates, so a fractional value such as 12.7 becomes 12.
        int mediaPlaybackProgress = ((Number) o).intValue();
        LanroviaPlaybackController.ControlsBinding controlsBinding = this.controller.controls;
        if (controlsBinding != null) {
            controlsBinding.updateSeekBar(mediaPlaybackProgress);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Turns each emitted pair of program time and program media into the offset from the media's start
 * time, and moves the full controls' seek bar to that offset.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public final class MediaStartOffsetCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public MediaStartOffsetCollector(LanroviaPlaybackController lanroviaPlaybackController) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        Pair programTimeOffset = (Pair) o;
        long programTime = ((Number) programTimeOffset.getFirst()).longValue();
        // Start time is taken in epoch milliseconds. For example, program time 1,000,090,000 minus
        // start 1,000,000,000 gives 90,000. Differences beyond about 24.8 days wrap on the int
        // cast.
        int mediaStartOffset = (int) (programTime - ((ProgramMedia) programTimeOffset.getSecond()).getMStartTime().toEpochMilliseconds());
        LanroviaPlaybackController.ControlsBinding controlsBinding = this.controller.controls;
        if (controlsBinding != null) {
            controlsBinding.updateSeekBar(mediaStartOffset);
        }
        return Unit.INSTANCE;
    }
}

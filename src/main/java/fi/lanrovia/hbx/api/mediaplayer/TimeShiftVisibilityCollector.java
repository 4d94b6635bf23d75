/*
 * Shows or hides the time shift button and label of one controls binding for each emitted Boolean.
 * The button follows the flag alone, while the label appears only when the flag and the view
 * model's current time-shift-using-recording value are both true.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TimeShiftVisibilityCollector implements FlowCollector {

    public final LanroviaPlaybackController.ControlsBinding controls;
    public final LanroviaPlaybackController controller;

    public TimeShiftVisibilityCollector(
            LanroviaPlaybackController.ControlsBinding controlsBinding,
            LanroviaPlaybackController lanroviaPlaybackController
    ) {
        this.controls = controlsBinding;
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        boolean isVisible = (Boolean) o;
        View timeShiftButton = this.controls.timeShiftButton;
        if (timeShiftButton != null) {
            timeShiftButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        View timeShiftLabel = this.controls.timeShiftLabel;
        if (timeShiftLabel != null) {
            // The state flow is read once per emission, so a change in that flow alone does not
            // update the label until the next Boolean arrives. For example, flag true and flow
            // false shows the button but hides the label.
            timeShiftLabel.setVisibility(this.controller.getViewModel().isTimeShiftUsingRecordingStateFlow().getValue() && isVisible ? View.VISIBLE : View.GONE);
        }

        return Unit.INSTANCE;
    }
}

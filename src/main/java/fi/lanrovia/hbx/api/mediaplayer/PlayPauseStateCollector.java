/*
 * Reflects each emitted paused flag on the play/pause image of one controls binding. When paused,
 * it shows the play icon with a tint selector and also pauses the controller; otherwise it shows
 * the pause selector. The image view is fetched again before each change, and a null view only
 * skips the drawing.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import android.widget.ImageView;

import fi.lanrovia.hbx.api.client.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PlayPauseStateCollector implements FlowCollector {

    public final LanroviaPlaybackController.ControlsBinding controls;
    public final LanroviaPlaybackController controller;

    public PlayPauseStateCollector(
            LanroviaPlaybackController.ControlsBinding controlsBinding,
            LanroviaPlaybackController lanroviaPlaybackController
    ) {
        this.controls = controlsBinding;
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        boolean isPaused = (Boolean) o;
        if (isPaused) {
            ImageView pauseButton = this.controls.getIvPlayPause();
            if (pauseButton != null) {
                pauseButton.setImageResource(R.drawable.ic_icons_play);
            }

            ImageView ivPlayPause = this.controls.getIvPlayPause();
            if (ivPlayPause != null) {
                ivPlayPause.setImageTintList(this.controller.context.getApplicationContext().getColorStateList(R.color.selector_foreground_default_on_dark));
            }

            // The controller pauses on every paused emission, even when the binding has no image
            // view; the unpaused branch changes only the icon and does not resume playback.
            this.controller.pause();
        } else {
            ImageView playButton = this.controls.getIvPlayPause();
            if (playButton != null) {
                // No tint is reset here, so a tint set in the paused branch stays on the view.
                playButton.setImageResource(R.drawable.selector_btn_pause);
            }
        }

        return Unit.INSTANCE;
    }
}

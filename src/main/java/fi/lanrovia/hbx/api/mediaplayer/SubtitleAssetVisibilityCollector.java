/*
 * Shows or hides the subtitle asset button in both the compact and the full controls of the
 * playback controller, following each Boolean a flow emits. A null binding or button skips only
 * that one.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SubtitleAssetVisibilityCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public SubtitleAssetVisibilityCollector(
            LanroviaPlaybackController lanroviaPlaybackController
    ) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        boolean isVisible = (Boolean) o;
        // Compact controls are updated first, then the full ones; a missing binding or button on
        // one side does not stop the other from updating.
        View subtitleAssetButton = this.controller.compactControls != null ? this.controller.compactControls.getBtnSubtitleAsset() : null;
        if (subtitleAssetButton != null) {
            subtitleAssetButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        View subtitleAssetButtonControls = this.controller.controls != null ? this.controller.controls.getBtnSubtitleAsset() : null;
        if (subtitleAssetButtonControls != null) {
            // GONE rather than INVISIBLE removes the button from layout entirely.
            subtitleAssetButtonControls.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        return Unit.INSTANCE;
    }
}

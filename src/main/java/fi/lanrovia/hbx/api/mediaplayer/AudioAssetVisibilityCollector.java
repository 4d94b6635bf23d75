/*
 * Shows or hides the audio asset button in both the compact and the full controls of the playback
 * controller, following each Boolean a flow emits. Either binding or its button may be null, and
 * then only that one is skipped; the two are handled independently.
 */
package fi.lanrovia.hbx.api.mediaplayer;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AudioAssetVisibilityCollector implements FlowCollector {

    public final LanroviaPlaybackController controller;

    public AudioAssetVisibilityCollector(LanroviaPlaybackController lanroviaPlaybackController) {
        this.controller = lanroviaPlaybackController;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        boolean isVisible = (Boolean) o;
        View audioAssetButton = this.controller.compactControls != null ? this.controller.compactControls.getBtnAudioAsset() : null;
        if (audioAssetButton != null) {
            // Hidden buttons use GONE, so they give up their layout space instead of leaving a
            // gap.
            audioAssetButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        View audioAssetButtonControls = this.controller.controls != null ? this.controller.controls.getBtnAudioAsset() : null;
        if (audioAssetButtonControls != null) {
            audioAssetButtonControls.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        // Nothing here suspends, so Unit is returned directly.
        return Unit.INSTANCE;
    }
}

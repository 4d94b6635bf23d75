package com.telvinex.AppUI;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.OSMPPlayer.VOCommonPlayer;

public class DRMNone extends DRMBase {
    /**
     * Returned by the factory for a null or matching type.
     */
    static final DRMNone DRM_INSTANCE = new DRMNone();

    public DRMNone() {
    }

    // Read out friendly name for UI
    @Override
    public String getReadableType() {
        return "None";
    }

    @Override
    public String getType() {
        // Canonical class name, e.g. com.telvinex.AppUI.DRMNone; type lookups match this exact
        // string.
        return this.getClass().getCanonicalName();
    }

    @Override
    public void setupDRM(Context context, VOCommonPlayer player, CDownloaderBase downloader) {
        // Do nothing
    }
}

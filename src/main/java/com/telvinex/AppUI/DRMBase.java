/*
 * Base for one selectable DRM scheme: each subclass supplies a type key and a readable name, and
 * select() stores that key in the DRMFactory singleton so its getDRM() resolves back to the
 * registered instance. Other hooks default to null, no-op or true, so a subclass overrides only
 * what it needs.
 */
package com.telvinex.AppUI;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.AppPlayerCommonFeatures.voLog;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;

public abstract class DRMBase {
    private static final String TAG = "@@@DRMBase";

    public DRMBase() {
    }

    public abstract String getReadableType();

    public abstract String getType();

    public void select() {
        voLog.v(TAG, "DRM selected " + getReadableType());
        // The key must equal the getType() of a DRMNone or an instance registered through addDRM,
        // or the next getDRM() call throws.
        DRMFactory.getInstance().setCurrentDRMType(getType());
    }

    public VOCommonPlayer createDRMPlayer(Context context) {
        return null;
    }

    public String initDRM(Context context) {
        return null;
    }

    public abstract void setupDRM(Context context, VOCommonPlayer player, CDownloaderBase downloader);

    public void destroyDRM() {

    }

    public void stopDRM() {

    }

    public VOOSMPDrmLicenseManager getLicenseManager() {
        return null;
    }

    public Object setupOptions(Object obj, boolean isPreview) {
        return null;
    }

    public Object setupOptionsInternal(Object obj, boolean isPreview, String dataPath) {
        return null;
    }

    public boolean isCommonPlayer() {
        return true;
    }

    public boolean isCommonDRM() {
        return true;
    }
}

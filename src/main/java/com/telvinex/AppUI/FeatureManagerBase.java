/*
 * Default feature manager and holder of the shared instance. Most methods are neutral defaults
 * that a subclass such as FeatureManager overrides: null results, true for the common-player and
 * common-DRM checks, and the no-error code for the setters. getInstance only reads sInstance and
 * refreshes its context, so it returns null until a subclass stores an instance there. The player
 * lifecycle defaults act directly on the given player.
 */
package com.telvinex.AppUI;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.AppPlayerCommonFeatures.UIPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

public class FeatureManagerBase {
    private static final String TAG = "FeatureMgrBase";
    /**
     * Shared by all subclasses; this class only reads it and never assigns it.
     */
    protected static FeatureManagerBase sInstance = null;

    protected Context mContext = null;
    protected String m_sConfigJSON = null;

    public FeatureManagerBase() {
    }

    /*
     * Call to get the feature manager's singleton.
     */
    public static FeatureManagerBase getInstance()
    {
        // Delegates with a null context, which setContext then stores on an existing instance.
        return getInstance(null);
    }

    public static FeatureManagerBase getInstance(Context context)
    {
        if (sInstance != null) {
            sInstance.setContext(context);
        }

        return sInstance;
    }

    public FeatureManagerBase(Context context)
    {
        mContext = context;
        // Overridable hook called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        withExtraInfo();
    }

    public void withExtraInfo() {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getDRMType() {
        return null;
    }

    public void setDrmType(int DrmType) {
    }

    public VOOSMPDrmLicenseManager getLicenseManager() {
        return null;
    }

    public Object setupOptions(Object options, boolean isOffline) {
        return null;
    }

    public Object setupOptionsInternal(Object options, boolean isOffline, String playerSubType) {
        return null;
    }

    public boolean isCommonPlayer() {
        return true;
    }

    public boolean isCommonDRM() {
        return true;
    }

    public boolean isDifferentDRM(Object options) {
        return false;
    }

    public String initDRM() {
        return null;
    }

    public VOCommonPlayer createDRMPlayer() {
        // Without an override, a plain player implementation is returned with no DRM setup.
        return new VOCommonPlayerImpl();
    }

    public void destroyPlayer(UIPlayer player) {
        player.destroyPlayer();
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE start(VOCommonPlayer commonPlayer) {
        VOOSMPType.VO_OSMP_RETURN_CODE ret = commonPlayer.start();

        return ret;
    }

    public void stopPlayer(UIPlayer player) {
        player.stop();
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE setCustomData(String customData) {
        // Ignores its argument and reports success; setWebInitiator and setPlayerExtraURL behave
        // the same way.
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE setWebInitiator(String initiator) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public void setupDRM(VOCommonPlayer commonPlayer, CDownloaderBase downloadManager) {
    }

    public VOOSMPType.VO_OSMP_RETURN_CODE setPlayerExtraURL(String url) {
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }
}

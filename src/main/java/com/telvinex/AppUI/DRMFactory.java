/*
 * Keeps a process-wide registry of DRM instances, the currently selected DRM type, and a list
 * tying player objects to the DRM type they were set up with. getDRM() looks the current type up
 * in the registry and falls back to DRMNone. saveDRMTypeInfo() and isDifferentDRM() together let a
 * caller tell whether a player was set up for another type. Instance methods synchronize on the
 * singleton, while its creation uses a separate lock.
 */
package com.telvinex.AppUI;

import android.text.TextUtils;

import com.telvinex.AppPlayerCommonFeatures.voLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DRMFactory {
    private static final String TAG = "@@@DRMFactory";

    private static DRMFactory sFactory = null;
    private static final Object sFactoryLock = new Object();
    private static ArrayList<DRMBase> sDRMList = new ArrayList<>();
    // Save drm type as well as player obj here
    private static ArrayList<DRMPlayerTypeInfo> sDRMPlayerTypeInfoList = new ArrayList<>();

    static {
        // Runs after the static fields above are set, because DRMSettings.init() re-enters
        // getInstance() and addDRM() during class initialization. Moved above sFactory, the null
        // initializer would discard the new instance; moved above sDRMList, addDRM would hit null.
        DRMSettings.init();
    }
    private String sCurrentDRMType;

    public DRMFactory() {
        sCurrentDRMType = DRMNone.DRM_INSTANCE.getType();
    }

    public synchronized DRMBase getDRM() {
        return getDRM(getCurrentDRMType());
    }

    /**
     * A null or DRMNone type returns DRMNone without searching. Otherwise base is cleared after
     * each mismatch, so a type string that was never registered leaves null and throws.
     */
    private synchronized DRMBase getDRM(String type) {
        if (type == null || TextUtils.equals(type, DRMNone.DRM_INSTANCE.getType())) {
            return DRMNone.DRM_INSTANCE;
        }

        DRMBase base = null;
        Iterator<DRMBase> drmList = sDRMList.iterator();
        while (drmList.hasNext()) {
            base = drmList.next();
            if (TextUtils.equals(base.getType(), type)) {
                break;
            }
            base = null;
        }

        if (base == null) {
            throw new IllegalArgumentException("Unknown DRM type " + type + " Please check if registered in the DRM factory");
        }

        return base;
    }

    public static DRMFactory getInstance() {
        if (sFactory == null) {
            synchronized (sFactoryLock) {
                if (sFactory == null) {
                    sFactory = new DRMFactory();
                }
            }
        }

        return sFactory;
    }

    public synchronized void addDRM(DRMBase drmBase) {
        sDRMList.add(drmBase);
    }

    public synchronized String getCurrentDRMType() {
        return sCurrentDRMType;
    }

    public synchronized void setCurrentDRMType(final String type) {
        sCurrentDRMType = type;
    }

    public synchronized List<DRMBase> getDRMList() {
        return new ArrayList<>(sDRMList);
    }

    public synchronized boolean isDifferentDRM(Object player, String drmType) {
        if (player == null) {
            voLog.e(TAG, "Should not be null");
            return false;
        }

        // Entries whose player has been collected are pruned while scanning, but only up to the
        // first match. A player with no entry logs and returns false, as does a null one.
        Iterator<DRMPlayerTypeInfo> playerList = sDRMPlayerTypeInfoList.iterator();
        while (playerList.hasNext()) {
            DRMPlayerTypeInfo info = playerList.next();
            Object playerObj = info.mPlayerWeakRef.get();
            if (playerObj == null) {
                playerList.remove();    // remove from the list if it points to invalid player object
            } else {
                if (playerObj == player) {  // find it
                    return !TextUtils.equals(info.mDrmType, drmType);
                }
            }
        }

        voLog.e(TAG, "Unable to find type for current player. Missed to save info?");
        return false;
    }

    public synchronized void saveDRMTypeInfo(Object player, String drmType) {
        // remove same object before add new
        Iterator<DRMPlayerTypeInfo> playerList = sDRMPlayerTypeInfoList.iterator();
        while (playerList.hasNext()) {
            DRMPlayerTypeInfo info = playerList.next();
            Object playerObj = info.mPlayerWeakRef.get();
            // Identity match; with a null player this also drops every cleared entry, since get()
            // then returns null too.
            if (playerObj == player) {
                playerList.remove();
            }
        }

        // Example: saving p with type A and then with B leaves one entry for p, so
        // isDifferentDRM(p, A) returns true.
        sDRMPlayerTypeInfoList.add(new DRMPlayerTypeInfo(player, drmType));
        voLog.v(TAG, "Save player " + player + " with drm type " + drmType);
    }

    public final class DRMPlayerTypeInfo {
        public DRMPlayerTypeInfo(Object player, String drmType) {
            mPlayerWeakRef = new WeakReference<Object>(player);
            mDrmType = drmType;
        }

        final WeakReference<Object> mPlayerWeakRef;
        final String mDrmType;
    }
}

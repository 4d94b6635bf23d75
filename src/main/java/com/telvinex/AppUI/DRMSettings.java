/*
 * Registers the four built-in DRM singletons, DRMNone first, and is called from DRMFactory's
 * static initializer.
 */
package com.telvinex.AppUI;

class DRMSettings {
    public DRMSettings() {
    }

    public static void init() {
        DRMFactory.getInstance().addDRM(DRMNone.DRM_INSTANCE);
        DRMFactory.getInstance().addDRM(DRMVerimatrix.DRM_INSTANCE);
        DRMFactory.getInstance().addDRM(DRMTelviNexPlayready.DRM_INSTANCE);
        DRMFactory.getInstance().addDRM(DRMTelviNexWidevine.DRM_INSTANCE);
    }
}

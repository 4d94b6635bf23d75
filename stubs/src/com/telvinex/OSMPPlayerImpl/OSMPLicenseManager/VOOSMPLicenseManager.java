// Stand-in for the TelviNex OSMP SDK licence manager factory, which no registry serves.
package com.telvinex.OSMPPlayerImpl.OSMPLicenseManager;

import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;

import java.util.HashMap;
import java.util.UUID;

public class VOOSMPLicenseManager {
    private static final String INSTANCE_ID = UUID.randomUUID().toString();

    public static VOOSMPDrmLicenseManager newLicenseManager() {
        return new VOOSMPDrmLicenseManager();
    }

    public static VOOSMPDrmLicenseManager newLicenseManager(String path) {
        VOOSMPDrmLicenseManager m = new VOOSMPDrmLicenseManager();
        HashMap<String, Object> p = new HashMap<>();
        p.put("LICENSE_PATH", path);
        m.addPreference(p);
        return m;
    }

    public static Object getInstanceID() {
        return INSTANCE_ID;
    }
}

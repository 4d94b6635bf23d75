// Stand-in for the TelviNex OSMP SDK DRM licence manager, which no registry serves.
package com.telvinex.OSMPPlayer;

import java.util.HashMap;
import java.util.Map;

public class VOOSMPDrmLicenseManager {
    private final Map<String, Object> preferences = new HashMap<>();

    public VOOSMPType.VO_OSMP_RETURN_CODE addPreference(HashMap<String, Object> preference) {
        if (preference == null) return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        preferences.putAll(preference);
        return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public Map<String, Object> getPreferences() {
        return preferences;
    }
}

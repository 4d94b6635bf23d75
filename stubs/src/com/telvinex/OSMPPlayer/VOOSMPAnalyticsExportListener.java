// Stand-in for the TelviNex OSMP SDK analytics listener, which no registry serves.
package com.telvinex.OSMPPlayer;

public interface VOOSMPAnalyticsExportListener {
    void onVOAnalyticsEvent();
}

// Stand-in for the TelviNex OSMP SDK event listener, which no registry serves.
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerListener {
    int VO_OSMP_CB_OPEN_FINISHED = 17;
    int VO_OSMP_CB_PLAY_COMPLETE = 5;
    int VO_OSMP_CB_SEEK_COMPLETE = 18;
    int VO_OSMP_CB_ERROR = 30;
    int VO_OSMP_CB_DRM_FAIL = 501;

    /** Event id, two parameters and an optional object (for errors a "reason" String). */
    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(int id, int param1, int param2, Object obj);
}

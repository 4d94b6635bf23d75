// Stand-in for the TelviNex OSMP sample-layer API timing log (com.telvinex.AppPlayerCommonFeatures.TimeCal), missing from the repo.
package com.telvinex.AppPlayerCommonFeatures;

import java.util.EnumMap;

public class TimeCal {
    public enum API_TIME_TYPE {
        COMMIT_SELECTION, SELECT_VIDEO, SELECT_VIDEO_COMPLETE, SELECT_AUDIO, SELECT_AUDIO_COMPLETE,
        SELECT_SUBTITLE, SELECT_SUBTITLE_COMPLETE
    }

    private static final String TAG = "TimeCal";
    private static final EnumMap<API_TIME_TYPE, Long> starts = new EnumMap<>(API_TIME_TYPE.class);
    private static long lastStart;

    public static synchronized void printStartTime(API_TIME_TYPE type) {
        lastStart = System.currentTimeMillis();
        starts.put(type, lastStart);
        voLog.d(TAG, type + " start");
    }

    /** Time since the start of the same type, or since the latest start when none was logged. */
    public static synchronized void printUsingTime(API_TIME_TYPE type) {
        Long start = starts.remove(type);
        long used = System.currentTimeMillis() - (start != null ? start : lastStart);
        voLog.d(TAG, type + " took " + used + " ms");
    }
}

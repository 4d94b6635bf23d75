// Stand-in for Google Cast com.google.android.gms.cast.CastStatusCodes (the Cast framework is not served here).
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int TIMEOUT = 15;
    public static final int INTERRUPTED = 14;
    public static final int CANCELED = 2002;
    public static final int INVALID_REQUEST = 2001;
    public static final int NOT_ALLOWED = 2003;
    public static final int APPLICATION_NOT_RUNNING = 2005;
    public static final int MEDIA_ERROR = 2100;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case INTERRUPTED: return "INTERRUPTED";
            case TIMEOUT: return "TIMEOUT";
            case INVALID_REQUEST: return "INVALID_REQUEST";
            case CANCELED: return "CANCELED";
            case NOT_ALLOWED: return "NOT_ALLOWED";
            case APPLICATION_NOT_RUNNING: return "APPLICATION_NOT_RUNNING";
            case MEDIA_ERROR: return "MEDIA_ERROR";
            // Only these nine codes get a name here. The Cast class defines more codes, and this
            // stub reports those as unknown.
            default: return "unknown status code: " + statusCode;
        }
    }
}

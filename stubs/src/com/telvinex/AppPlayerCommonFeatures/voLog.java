// Stand-in for the TelviNex OSMP sample-layer logger (com.telvinex.AppPlayerCommonFeatures.voLog), missing from the repo.
package com.telvinex.AppPlayerCommonFeatures;

import android.util.Log;

public class voLog {
    public static void v(String tag, String msg) { Log.v(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}

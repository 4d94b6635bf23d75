// Stand-in for the TelviNex OSMP sample-layer helpers (com.telvinex.AppPlayerCommonFeatures.CommonFunc), missing from the repo.
package com.telvinex.AppPlayerCommonFeatures;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.VOOSMPMultiViewsUtils;

public class CommonFunc {
    private static SharedPreferences preferences;

    public static String getUserNativeLibPath(Context context) {
        remember(context);
        return VOOSMPMultiViewsUtils.getUserNativeLibPath(context);
    }

    public static String getUserPath(Context context) {
        remember(context);
        return VOOSMPMultiViewsUtils.getUserPath(context);
    }

    private static void remember(Context context) {
        if (context != null && preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
    }

    /** The value stored under key in the app's default preferences, or "" when unset. */
    public static String getStringPreferenceValue(String key) {
        if (preferences == null) return "";
        return preferences.getString(key, "");
    }

    /** Decimal, or hexadecimal with a 0x prefix; 0 for text that is no number. */
    public static long parseNumber(String text) {
        if (text == null) return 0;
        String t = text.trim();
        try {
            if (t.startsWith("0x") || t.startsWith("0X")) return Long.parseLong(t.substring(2), 16);
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

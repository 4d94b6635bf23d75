/*
 * Static helpers for the multi-view player. They copy or read asset files, hand out random ids
 * that don't repeat within the process, and format millisecond times as clock strings. They also
 * locate the app data directory and the native library path. getUserNativeLibPath tries the data
 * directory's lib folder and then the native library directory. When libraries are not extracted,
 * it replaces both with an in-APK path built from a matching split APK, or the base APK, plus the
 * primary ABI.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class VOOSMPMultiViewsUtils {
    private static final String TAG = "VOOSMPMultiViewsUtils";

    /** Represents an unset or unknown time. */
    public static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Every id returned by generateVid, kept for the life of the process so none is returned
     * twice.
     */
    private static Set<Integer> previousInts = new HashSet();

    /**
     * Copies an asset into the package data directory under destName. IOExceptions are printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void copyFile(Context context, String assetPath, String destName){
        InputStream inStream = null;
        FileOutputStream outStream;
        byte[] buffer = new byte[4096];
        int length;
        File file;
        try {
            inStream = context.getAssets().open(assetPath);
            file = new File(getUserPath(context) + "/" + destName);
            // createNewFile returns false if the file already exists; FileOutputStream then
            // truncates it, so an existing file is overwritten.
            file.createNewFile();
            outStream = new FileOutputStream(file);

            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }

            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Math.random() is below 1, so results lie in 0 to 2147483646. The loop redraws until it finds
     * a value not in previousInts.
     */
    public static int generateVid() {
        int result = 0;
        do {
            result = (int) (Math.random() * (double) (2147483647));
        } while (previousInts.contains(result));
        previousInts.add(result);
        return result;
    }

    private static String getCPU_ABI() {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI, for example
        // "arm64-v8a".
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Finds the split APK whose path contains the device's primary ABI.
     */

    private static String getSplitUserPath(Context context) {
        // Returns null when the context is null, when there are no split APKs, or when none
        // matches; otherwise returns the first match.
        String path = null;
        if (context == null) {
            Log.e(TAG, "context is null");
            return path;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info.splitSourceDirs == null) {
            Log.i(TAG, "info.splitSourceDirs is null");
            return path;
        }
        // Hyphens become underscores, so "arm64-v8a" is searched for as "arm64_v8a".
        String tmpCPUPostd = getCPU_ABI().replace("-", "_");
        for (String lib : info.splitSourceDirs) {
            if (lib.contains(tmpCPUPostd)) {
                return lib;
            }
        }
        return path;
    }

    /**
     * Rounds to the nearest second by adding 500 before dividing. Example: 3725400 ms becomes 3725
     * s, shown as 1:02:05; 59600 ms becomes 60 s, shown as 01:00; -1500 ms becomes "-00:02".
     */
    public static String getStringForTime(StringBuilder sb, Formatter formatter, long timeMs) {
        if (timeMs == TIME_UNSET) {
            timeMs = 0;
        }
        String prefix = "";
        if (timeMs < 0) {
            prefix = "-";
        }
        long totalSeconds = (Math.abs(timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Clears sb before formatting; if formatter writes into sb, output from earlier calls does
        // not carry over.
        sb.setLength(0);
        // Hours appear only when nonzero and are not padded; minutes and seconds are always two
        // digits.
        return hours > 0 ? formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds)
                .toString()
                : formatter.format("%s%02d:%02d", prefix, minutes, seconds).toString();
    }

    @SuppressLint("NewApi")
    public static String getUserNativeLibPath(Context context) {
        final String packageName = context.getPackageName();
        String path = "/data/data/" + packageName + "/lib/";

        try {
            path = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir
                    + "/lib";
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot find the default directory assigned to the package.");
        }

        File lib = new File(path);
        // listFiles returns null when the path is not a readable directory, which also triggers
        // the fallback to nativeLibraryDir.
        if (!lib.exists() || lib.listFiles() == null) {
            try {
                path = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.nativeLibraryDir;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot find the native JNI libraries.");
            }
        }

        // When libraries stay inside the APK, both directory choices above are discarded.
        if (!isExtractNativeLibs(context)) {
            String tmpPath = getSplitUserPath(context);
            // With no matching split APK, the base APK's sourceDir is used.
            if (tmpPath == null) {
                ApplicationInfo info = context.getApplicationInfo();
                if (info != null) {
                    path = info.sourceDir;
                }
            } else {
                path = tmpPath;
            }
            // "!/" points inside the APK; "lib/" + ABI is where its libraries are stored
            path = new StringBuilder(path).append("!/lib/").append(getCPU_ABI()).toString();
        }

        path = new StringBuilder(path).append("/").toString();

        Log.i(TAG, "getUserNativeLibPath: " + path);

        return path;
    }

    /**
     * Get the data directory of the package.
     */
    public static String getUserPath(Context context) {
        // Falls back to /data/data plus the package name if the package lookup fails.
        final String packageName = context.getPackageName();
        String path = "/data/data/" + packageName;

        try {
            path = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Whether native libraries are extracted from the APK; true if the context is null.
     */
    public static boolean isExtractNativeLibs(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null");
            return true;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // Tests the single FLAG_EXTRACT_NATIVE_LIBS bit of the application flags.
        return ((info.flags & ApplicationInfo.FLAG_EXTRACT_NATIVE_LIBS) != 0);
    }

    /**
     * Get the bytes of an asset file by its asset filename.
     *
     * @throws RuntimeException if the asset cannot be read
     */
    public static byte[] readAsset(Context context, String filename) {
        // Reads the whole asset in 16 KB chunks. Any exception, including one from close, becomes
        // a RuntimeException naming the file.
        try {
            InputStream inputStream = context.getAssets().open(filename);
            try {
                int bufSize = 16384;
                byte[] buf = new byte[bufSize];
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                for (int numRead = 0;
                     (numRead = inputStream.read(buf, 0, bufSize)) != -1; ) {
                    byteOutputStream.write(buf, 0, numRead);
                }
                byte[] bytes = byteOutputStream.toByteArray();
                byteOutputStream.flush();
                byteOutputStream.close();
                return bytes;
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not load asset: " + filename);
        }
    }

}

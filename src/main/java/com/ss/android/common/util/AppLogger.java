/*
 * Static logging wrappers: debug, verbose and info lines reach android.util.Log only when the
 * AppLogger tag is loggable at DEBUG, while warnings and errors always pass straight through. The
 * long-named methods delegate to the short ones.
 */
package com.ss.android.common.util;

import android.util.Log;

/**
 * The framework's log: android.util.Log behind one debug switch. Debug, verbose and info lines
 * are written only while debugging is on (adb shell setprop log.tag.AppLogger DEBUG); warnings
 * and errors always.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static boolean isDebug() {
        // The check runs on every call and uses the AppLogger tag rather than the caller's tag, so
        // one setting switches logging for all callers.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        if (isDebug()) {
            // String.valueOf makes a null message log as the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}

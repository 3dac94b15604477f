/*
 * Detects Flyme from Build.DISPLAY case-insensitively, and version 3.5.2 with a case-sensitive
 * match on the same string.
 */
package com.ss.android.picture.fun.widget;

import android.os.Build;

import java.util.Locale;

class FlymeDeviceChecker {
    static boolean isFlyme35() {
        return isFlyme() && Build.DISPLAY.contains("3.5.2");
    }

    static boolean isFlyme() {
        return Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }
}

/*
 * Small string helpers: a null-or-empty test, null-safe equality and a readable byte count.
 */
package com.ss.android.common.util;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Byte count as text for the download notification, e.g. 1536 -> "1.5KB". */
    public static String formatFileSize(long size) {
        // Each later branch divides by the unit's byte count as a double and keeps one decimal, so
        // 5242880 gives "5.0MB" and 1023 gives "1023B"; negative sizes also take this branch.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps the decimal point a dot whatever the device locale is.
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }
}

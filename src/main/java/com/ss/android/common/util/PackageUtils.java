/*
 * Answers questions about other packages through the context's PackageManager: whether a package
 * is installed, whether an intent has a handler, and what a package's launch intent is. Each
 * method returns false or null for a null context or empty input instead of querying.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, so the catch is
            // the real not-installed path.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are
        // the ones an implicit startActivity can reach.
        List<?> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    /** The launcher intent of an installed package, or null. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return null;
        }
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}

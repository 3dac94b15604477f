/*
 * Static URL helpers: opening a URL in an ACTION_VIEW activity, mapping one local scheme prefix to
 * another, and tidying URLs from the server.
 */
package com.ss.android.newmedia.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;

public class UrlUtils {

    /**
     * Opens url with the activity that handles it (ACTION_VIEW). When scheme is given the URL
     * must use it. Returns whether an activity was started.
     */
    public static boolean canOpen(Context context, String url, String scheme) {
        if (context == null || StringUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!StringUtils.isEmpty(scheme) && !scheme.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking for a handler first avoids the exception startActivity throws when none exists;
        // false is returned instead.
        if (!PackageUtils.isIntentAvailable(context, intent)) {
            return false;
        }
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The two local schemes name the same pages; "localsdk://" links become "sslocal://". */
    public static String convertLocalUrl(String url) {
        if (url != null && url.startsWith("localsdk://")) {
            return "sslocal://" + url.substring("localsdk://".length());
        }
        return url;
    }

    /** Trims a URL from the server; a bare "www.host/..." address gets "http://". */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("www.")) {
            return "http://" + url;
        }
        return url;
    }
}

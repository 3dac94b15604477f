/*
 * A lazily created, synchronized singleton that substitutes time and platform macros into tracking
 * URLs.
 */
package com.ss.android.common.track;

import android.content.Context;

/**
 * Fills the macros of tracking URLs before a page is loaded: __TS__ becomes the current time in
 * milliseconds and __OS__ the platform ("0" for Android).
 */
public class TrackUrlHelper {

    private static TrackUrlHelper instance;

    private TrackUrlHelper() {
    }

    public static synchronized TrackUrlHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TrackUrlHelper();
        }
        return instance;
    }

    public String processUrl(String url) {
        // A URL without "__" skips both replacements, and a null URL comes back as null.
        if (url == null || url.indexOf("__") < 0) {
            return url;
        }
        // Every occurrence is replaced, so "t=__TS__&os=__OS__" becomes "t=" plus the current
        // milliseconds, then "&os=0".
        return url.replace("__TS__", String.valueOf(System.currentTimeMillis())).replace("__OS__", "0");
    }
}

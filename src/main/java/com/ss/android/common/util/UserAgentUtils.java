/*
 * Fetches the WebView default user agent, turning a null context or any failure into null.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentUtils {

    /** The platform WebView's default user agent, or null when it cannot be had. */
    public static String getDefaultUserAgent(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            return null;
        }
    }
}

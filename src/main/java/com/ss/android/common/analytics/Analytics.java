/*
 * Every onEvent overload funnels into the seven-argument form, which picks a context and hands the
 * row to AppLog.onEvent for queueing.
 */
package com.ss.android.common.analytics;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/**
 * The framework's event calls; every event goes to the app log (AppLog). The short forms log
 * under the category "event".
 */
public class Analytics {

    private static final String DEFAULT_CATEGORY = "event";

    private static Context appContext;

    /** Remembers the application context for events logged without one. */
    public static void init(String appName, Context context, String channel, boolean debug) {
        // Only the context is used; appName, channel and debug are ignored here. A null context
        // leaves any earlier one in place.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void onEvent(Context context, String tag, String label) {
        // The short forms pass zero for value and extValue and no extra JSON.
        onEvent(context, DEFAULT_CATEGORY, tag, label, 0L, 0L, null);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, DEFAULT_CATEGORY, tag, label, value, extValue, null);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
            long extValue) {
        onEvent(context, category, tag, label, value, extValue, null);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
            long extValue, JSONObject extJson) {
        // If no context is passed and init never stored one, the event is dropped without notice.
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return;
        }
        AppLog.onEvent(ctx, category, tag, label, value, extValue, extJson);
    }
}

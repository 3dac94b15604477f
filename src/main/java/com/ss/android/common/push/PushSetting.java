/*
 * Static lookup of per-type push switches in private preferences; before init(), or when no value
 * is stored, every type counts as allowed.
 */
package com.ss.android.common.push;

import android.content.Context;

/**
 * Push settings, kept in the "push_setting" preferences; the push service is allowed unless
 * switched off there.
 */
public class PushSetting {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isAllowPushService(int type) {
        // Keys are "allow_push_service_" followed by the type, e.g. "allow_push_service_3".
        return sContext == null
                || sContext.getSharedPreferences("push_setting", Context.MODE_PRIVATE).getBoolean("allow_push_service_" + type, true);
    }
}

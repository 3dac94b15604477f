package com.ss.android.common.applog;

import org.json.JSONObject;

/**
 * Hears the end of each page (its time), each event row and each finished session's terminate row.
 */
public interface EventListener {
    public void onPageEnd(long timestamp);

    public void onEvent(long timestamp, String tag, JSONObject event);

    public void onEventCompleted(long timestamp, String sessionId, JSONObject terminate);
}

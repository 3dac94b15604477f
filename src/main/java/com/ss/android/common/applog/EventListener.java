package com.ss.android.common.applog;

import org.json.JSONObject;

/**
 * Receives the page duration and per-event metrics tagged by id and dm.
 */
public interface EventListener {
    public void onPageEnd(long duration);

    public void onEvent(long id, String dm, JSONObject metrics);

    public void onEventCompleted(long id, String dm, JSONObject metrics);
}

/*
 * Holder for the settings objects from one fetch; either object may be null.
 */
package com.ss.android.newmedia.task;

import org.json.JSONObject;

/**
 * The server settings fetched by BrowserInfoTask.
 */
public class PushResult {
    public boolean isDefault;
    public JSONObject defaultSettings;
    public JSONObject appSettings;
}

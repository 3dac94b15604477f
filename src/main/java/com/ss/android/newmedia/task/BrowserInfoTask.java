/*
 * Background thread that makes one GET for the settings, with the common parameters appended, and
 * always sends exactly one message to handler. That message is 10008 carrying a PushResult when
 * the reply parses and reports success, and 10009 otherwise. The handler receives it on its own
 * thread, so run needs no further threading.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Fetches the server settings and posts 10008 with a PushResult, or 10009 on failure.
 * The default settings count only for the first fetch (firstTime).
 */
public class BrowserInfoTask extends Thread {
    static final String SETTINGS_URL = "http://ib.app.example/service/settings/v2/";

    final Context context;
    final Handler handler;
    final boolean firstTime;

    public BrowserInfoTask(Context context, Handler handler, boolean firstTime) {
        super("BrowserInfoTask");
        this.context = context;
        this.handler = handler;
        this.firstTime = firstTime;
    }

    @Override
    public void run() {
        // The failure message is built first, so every path, including exceptions, sends
        // something.
        Message msg = handler.obtainMessage(10009);
        try {
            StringBuilder url = new StringBuilder(SETTINGS_URL);
            NetworkUtils.appendCommonParams(url);
            String response = NetworkUtils.executeGet(102400, url.toString());
            if (response != null && response.length() > 0) {
                JSONObject json = new JSONObject(response);
                // Any other message value leaves the failure reply in place.
                if ("success".equals(json.optString("message"))) {
                    JSONObject data = json.optJSONObject("data");
                    PushResult result = new PushResult();
                    if (data != null) {
                        result.defaultSettings = data.optJSONObject("default");
                        result.appSettings = data.optJSONObject("app");
                    }
                    // A later fetch never counts as default: firstTime true with a default object
                    // gives true, and firstTime false always gives false.
                    result.isDefault = firstTime && result.defaultSettings != null;
                    msg = handler.obtainMessage(10008, result);
                }
            }
        } catch (Throwable t) {
            // Network and JSON errors are only logged; the failure message still goes out.
            AppLogger.debug("BrowserInfoTask", "get settings exception: " + t);
        }
        handler.sendMessage(msg);
    }
}

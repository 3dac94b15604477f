/*
 * A one-shot worker thread. show starts it, and run builds the query from marketExists, parses the
 * JSON reply into AlertData and posts the result to the handler; each run ends with exactly one of
 * the two messages. Because a Thread can be started only once, show works once per instance.
 */
package com.ss.android.newmedia.e;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.data.AlertData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the server's alert list on a worker thread and posts it to the handler: 10003 with the
 * List of AlertData, 10004 on failure. has_market tells the server whether a market app can take
 * a rating request.
 */
public class AppRatingPrompt extends Thread {

    static final String ALERT_URL = "http://ib.app.example/2/data/app_alert/";

    private final Handler handler;
    private final boolean marketExists;

    /**
     * The context is not kept.
     */
    public AppRatingPrompt(Context context, Handler handler, boolean marketExists) {
        super("AppRatingPrompt");
        this.handler = handler;
        this.marketExists = marketExists;
    }

    public void show() {
        start();
    }

    @Override
    public void run() {
        try {
            // has_market is sent as 1 or 0.
            String url = ALERT_URL + "?has_market=" + (marketExists ? 1 : 0);
            JSONObject json = new JSONObject(NetworkUtils.executeGet(65536, url));
            JSONArray data = json.optJSONArray("data");
            // Any other message, or a missing data array, falls through to 10004 the same way a
            // network or parse error does.
            if ("success".equals(json.optString("message")) && data != null) {
                List<AlertData> alerts = new ArrayList<AlertData>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // Entries that are not objects are skipped instead of failing the whole list,
                    // so an array of three with one string yields two alerts.
                    if (item != null) {
                        alerts.add(AlertData.fromJson(item));
                    }
                }
                handler.obtainMessage(10003, alerts).sendToTarget();
                return;
            }
        } catch (Throwable e) {
            AppLogger.warn("AlertManager", "get alert list error: " + e);
        }
        handler.sendEmptyMessage(10004);
    }
}

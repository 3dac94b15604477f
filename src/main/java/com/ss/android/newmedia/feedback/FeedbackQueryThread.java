/*
 * Fills a FeedbackResponse on a worker thread. For type 5 it reads the list cached in the
 * "feedback_cache" preferences under appKey; otherwise it builds a GET from appkey, device id and
 * the positive paging values, then parses data into FeedbackItem objects and sets hasMore. Types 1
 * and 4 store the raw data array back in the cache, so the next type 5 request shows it without
 * the network. The response object itself travels as the message obj on both success and failure.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.SharedPrefsCompat;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the feedback list of a FeedbackResponse from the server, or from the cache for type 5,
 * and posts it back: what 10 on success, 11 with the AppUtils error code in arg1 on failure.
 */
public class FeedbackQueryThread extends Thread {
    static final String LIST_URL = "http://ib.app.example/feedback/2/list/";

    private final Handler handler;
    private final Context context;
    private final FeedbackResponse response;

    public FeedbackQueryThread(Handler handler, Context context, FeedbackResponse response) {
        this.handler = handler;
        this.context = context.getApplicationContext();
        this.response = response;
    }

    @Override
    public void run() {
        int error = 18;
        try {
            SharedPreferences prefs = context.getSharedPreferences("feedback_cache", Context.MODE_PRIVATE);
            if (response.type == 5) {
                String data = prefs.getString(response.appKey, null);
                // A missing or empty cache gives an empty list, still reported as success 10.
                response.items = parseItems(StringUtils.isEmpty(data) ? null : new JSONArray(data));
                sendResult(10, 0);
                return;
            }
            StringBuilder url = new StringBuilder(LIST_URL);
            // String.valueOf turns a null appKey into "null" instead of failing the encode.
            url.append("?appkey=").append(URLEncoder.encode(String.valueOf(response.appKey), "UTF-8"));
            url.append("&device_id=").append(URLEncoder.encode(String.valueOf(BaseAppData.getInstance().getAppContext().getServerDeviceId()), "UTF-8"));
            // Values of 0 or below are left out, so maxId -1 adds no max_id, while a minId of 57
            // adds &min_id=57.
            if (response.count > 0) {
                url.append("&count=").append(response.count);
            }
            if (response.minId > 0) {
                url.append("&min_id=").append(response.minId);
            }
            if (response.maxId > 0) {
                url.append("&max_id=").append(response.maxId);
            }
            String body = NetworkUtils.executeGet(204800, url.toString());
            if (!StringUtils.isEmpty(body)) {
                JSONObject json = new JSONObject(body);
                if ("success".equals(json.optString("message"))) {
                    JSONArray data = json.optJSONArray("data");
                    response.items = parseItems(data);
                    // has_more reads as false when absent.
                    response.hasMore = json.optBoolean("has_more", false);
                    // A full fetch replaces the list that type 5 shows first next time.
                    if ((response.type == 1 || response.type == 4) && data != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // The raw array text is stored, which is what type 5 parses back through
                        // parseItems.
                        editor.putString(response.appKey, data.toString());
                        SharedPrefsCompat.apply(editor);
                    }
                    sendResult(10, 0);
                    return;
                }
                error = 17;
            }
        } catch (Exception e) {
            AppLogger.warn("FeedbackQueryThread", "query feedback exception: " + e);
            error = AppUtils.getErrorCode(context, e);
        }
        sendResult(11, error);
    }

    /**
     * getJSONObject throws on an entry that is not an object, unlike AppRatingPrompt, which skips
     * it; the exception reaches run's catch and becomes result 11.
     */
    private static List parseItems(JSONArray array) throws Exception {
        List items = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(FeedbackItem.fromJson(array.getJSONObject(i)));
            }
        }
        return items;
    }

    private void sendResult(int what, int error) {
        // With a null handler the result is dropped.
        if (handler != null) {
            // arg1 is 0 on success; obj is always the response, so even a failure handler can read
            // requestId and type.
            Message msg = handler.obtainMessage(what, error, 0, response);
            handler.sendMessage(msg);
        }
    }
}

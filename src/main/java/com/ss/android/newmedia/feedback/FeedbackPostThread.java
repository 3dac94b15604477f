/*
 * Sends one feedback message on a worker thread. run collects appKey, the server device id,
 * content and contact into params, then posts them either as a multipart upload with the image
 * file or as a form post, and checks the reply's message field. Every run ends with one handler
 * message. The error code stays 18 for an empty reply, becomes 17 when the server answers without
 * success, and comes from AppUtils.getErrorCode when an exception is thrown.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.BaseAppData;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts a feedback message, with its image as the multipart part "image" when there is one.
 * Sends what 10 on success, 11 with the AppUtils error code in arg1 on failure.
 */
class FeedbackPostThread extends Thread {
    static final String POST_URL = "http://ib.app.example/feedback/2/post_message/";

    private final Handler handler;
    private final Context context;
    private final FeedbackPostData data;

    FeedbackPostThread(Handler handler, Context context, FeedbackPostData data) {
        this.handler = handler;
        // The application context is kept, not the caller's Activity.
        this.context = context.getApplicationContext();
        this.data = data;
    }

    @Override
    public void run() {
        // 18 is reported when the post returns an empty body.
        int error = 18;
        try {
            Map params = new HashMap();
            params.put("appkey", data.appKey);
            params.put("device_id", BaseAppData.getInstance().getAppContext().getServerDeviceId());
            params.put("content", data.content);
            params.put("contact", data.contact);
            String body;
            if (!StringUtils.isEmpty(data.imagePath)) {
                // With an image, the same params travel as the other fields of the multipart
                // request.
                body = NetworkUtils.postFile(8192, POST_URL, "image", data.imagePath, params, null);
            } else {
                List form = new ArrayList();
                // Each value is cast to String; a null contact or content passes the cast as null.
                for (Object key : params.keySet()) {
                    form.add(new BasicNameValuePair((String) key, (String) params.get(key)));
                }
                body = NetworkUtils.executePost(8192, POST_URL, form);
            }
            if (!StringUtils.isEmpty(body)) {
                if ("success".equals(new JSONObject(body).optString("message"))) {
                    handler.sendEmptyMessage(10);
                    return;
                }
                // A non-empty reply whose message is not "success" reports 17; a reply that is not
                // JSON throws and goes through AppUtils instead.
                error = 17;
            }
        } catch (Exception e) {
            AppLogger.warn("FeedbackPostThread", "post feedback exception: " + e);
            error = AppUtils.getErrorCode(context, e);
        }
        // arg1 carries the error code, which SubmitFeedbackActivity turns into a message.
        Message msg = handler.obtainMessage(11, error, 0);
        handler.sendMessage(msg);
    }
}

/*
 * Uploads one image file with watermark and category parameters and reports back to the helper. On
 * success it sends message what 10 with the returned web_uri in obj. On failure it sends what 11
 * with an error code in arg1 and an empty obj. An optional flag is copied into the message's data
 * bundle so the receiver can tell concurrent uploads apart.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.NewMediaApi;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class ImageUploadThread extends Thread {

    private HttpRequestBase[] httpRequest = new HttpRequestBase[1];
    private String filePath;
    private Context context;

    private ActivityHelper handler;
    private boolean interrupted = false;
    private String flag;
    private int categoryId;

    private int watermark = 0;

    public ImageUploadThread(ActivityHelper helper, String filePath, Context context, int watermark, int categoryId) {
        handler = helper;
        this.filePath = filePath;
        // Only the application context is kept, so a running upload does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.watermark = watermark;
        this.categoryId = categoryId;
    }

    public ImageUploadThread(ActivityHelper helper, String filePath, Context context, int watermark, int categoryId, String flag) {
        this(helper, filePath, context, watermark, categoryId);
        this.flag = flag;
    }

    public void run() {
        int what = 11; // fail
        int error = 0;
        String url = "";
        try {
            Map params = new HashMap();
            params.put("watermark", String.valueOf(watermark));
            params.put("category_id", String.valueOf(categoryId));
            String response = NetworkUtils.postFile(20 * 1024, NewMediaApi.uploadImageUrl, "image", filePath, params,
                    httpRequest);
            // An empty reply reports error 18, with what left at 11.
            if (StringUtils.isEmpty(response)) {
                error = 18;
            } else {
                JSONObject json = new JSONObject(response);
                // A reply that parses but is not an API success reports error 16.
                if (!BaseThread.isApiSuccess(json)) {
                    error = 16;  // data error
                } else {
                    JSONObject data = json.optJSONObject("data");
                    // A missing web_uri yields an empty url, yet the upload still counts as a
                    // success.
                    url = data.optString("web_uri", "");
                    what = 10; // success
                    error = 0;
                }
            }
        } catch (Throwable e) {
            AppLogger.debug("upload_image", "upload image error=" + e);
            // Any Throwable, including a JSON parse error or a null data object, is turned into an
            // error code; what stays 11.
            error = AppUtils.getErrorCode(context, e);
        }

        if (interrupted) {
            interrupted = false;
            AppLogger.debug("upload_image", "interupt");
        } else {
            Message msg = handler.obtainMessage(what);
            msg.arg1 = error;
            msg.obj = url;
            if (flag != null) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", flag);
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }
    }
}

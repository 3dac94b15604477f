/*
 * Background thread that uploads the share activity's image as the "pic" part of a multipart post
 * to the Weibo status upload API, together with the given parameters. It then tells the activity's
 * handler the result.
 */
package com.ss.android.picture.fun.activity;

import android.os.Message;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

class WeiboUploadTask extends BaseThread
{

    WeiboUploadTask(WeiboShareActivity activity, Map params)
    {
        this.activity = activity;
        this.params = params;
    }

    public void run()
    {
        try
        {
            String s = NetworkUtils.postFile(0x3200000, "https://upload.api.weibo.com/2/statuses/upload.json", "pic", activity.imagePath, params, null);
            // Success needs a non-empty response whose JSON has a non-empty "id"; what 1 then
            // carries the raw response in obj.
            if(!StringUtils.isEmpty(s) && !StringUtils.isEmpty(new JSONObject(s).getString("id")))
            {
                Message message = activity.handler.obtainMessage(1);
                message.obj = s;
                message.sendToTarget();
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Reached on an empty response, an empty or missing id, or any exception; what 2 carries
        // no payload.
        activity.handler.obtainMessage(2).sendToTarget();
    }

    final WeiboShareActivity activity;
    final Map params;
}

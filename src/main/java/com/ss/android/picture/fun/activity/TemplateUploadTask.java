/*
 * Background thread that posts the list of pictures to the template upload endpoint and then
 * reports the outcome to the upload activity's handler.
 */
package com.ss.android.picture.fun.activity;

import com.ss.android.common.BaseThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

class TemplateUploadTask extends BaseThread
{

    TemplateUploadTask(TemplateUploadActivity activity, List pictures)
    {
        this.activity = activity;
        this.pictures = pictures;
    }

    public void run()
    {
        // 10 reports success to the handler, 11 failure.
        byte what = 11;
        boolean success;
        try
        {
            String response = NetworkUtils.executePost(0x100000, "http://ib.app.example/pic_fun/artwork/upload_template/v1/", pictures);
            // Success needs a JSON body whose "message" is exactly "success"; a missing key, a
            // body that is not JSON or a network error is caught and counts as failure.
            success = new JSONObject(response).getString("message").equals("success");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            success = false;
        }
        if(success)
            what = 10;
        // Each run sends exactly one message, and it carries no payload.
        activity.handler.obtainMessage(what).sendToTarget();
    }

    final TemplateUploadActivity activity;
    final List pictures;
}

/*
 * Handles taps on the upload row, the first one after the templates: it logs the host screen, then
 * opens the upload screen if the template protocol is agreed, otherwise the protocol screen.
 */
package com.ss.android.picture.fun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.activity.ImageEditActivity;
import com.ss.android.picture.fun.activity.MainActivity;
import com.ss.android.picture.fun.activity.TemplateUploadActivity;
import com.ss.android.picture.fun.activity.UserProtocolActivity;

class UploadClickListener implements View.OnClickListener {

    final TemplateAdapter adapter;

    UploadClickListener(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof MainActivity){
            Analytics.onEvent(adapter.context, "upload_template", "viewfinder");
        }else if (adapter.context instanceof ImageEditActivity){
            Analytics.onEvent(adapter.context, "upload_template", "edit");
        }
        // The agreement flag is read on each tap, so agreeing takes effect on the next tap without
        // rebinding.
        if (PictureFunAppData.getInstance().isTemplateProtocolAgreed()) {
            Intent intent = new Intent(adapter.context, TemplateUploadActivity.class);
            adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adapter.context, UserProtocolActivity.class);
            // Starting for a result needs an Activity, so from any other context the protocol
            // screen is not opened and the tap does nothing more.
            if (adapter.context instanceof Activity) {
                ((Activity) adapter.context).startActivityForResult(intent,
                        101);
            }
        }
    }
}

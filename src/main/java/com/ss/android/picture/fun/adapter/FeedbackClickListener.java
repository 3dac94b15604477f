/*
 * Handles taps on the feedback row, the last one in the list: it logs the host screen, then opens
 * the feedback screen.
 */
package com.ss.android.picture.fun.adapter;

import android.content.Intent;
import android.view.View;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.newmedia.feedback.SubmitFeedbackActivity;
import com.ss.android.picture.fun.PictureFunAppData;
import com.ss.android.picture.fun.activity.ImageEditActivity;
import com.ss.android.picture.fun.activity.MainActivity;

class FeedbackClickListener implements View.OnClickListener {

    final TemplateAdapter adapter;

    FeedbackClickListener(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Only the viewfinder and edit screens are logged; other contexts skip the event.
        if (adapter.context instanceof MainActivity){
            Analytics.onEvent(adapter.context, "feedback", "viewfinder");
        }else if (adapter.context instanceof ImageEditActivity){
            Analytics.onEvent(adapter.context, "feedback", "edit");
        }

        // The feedback screen receives the app key from the global app data under the key_appkey
        // extra.
        Intent intent = new Intent(adapter.context, SubmitFeedbackActivity.class);
        intent.putExtra("key_appkey", PictureFunAppData.getInstance()
                .getAppContext().getAppKey());
        adapter.context.startActivity(intent);
    }
}

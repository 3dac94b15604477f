/*
 * Runs on its own thread to prepare a feedback post for SubmitFeedbackActivity. It reads and
 * updates the activity's image fields directly and replies through the activity's handler with
 * message code 10007, carrying a FeedbackPostData.
 */
package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;
import android.os.Message;

import com.ss.android.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;

class FeedbackImageUploadThread extends Thread {

    final SubmitFeedbackActivity activity;
    final String content;
    final String contact;

    FeedbackImageUploadThread(final SubmitFeedbackActivity act, final String content, final String contact) {
        activity = act;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.loadBitmap(activity.imagePath, 2000);
        if (bitmap != null) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
            // Only a successful write moves imagePath to the JPEG copy; if loading or writing
            // fails, the original path is posted unchanged.
            if (BitmapUtils.writeToFile(bs.toByteArray(), activity.imageDir, activity.imageName)) {
                activity.imagePath = activity.imageDir + '/' + activity.imageName;
            }
        }
        FeedbackPostData data = new FeedbackPostData();
        data.appKey = activity.appKey;
        data.content = content;
        data.contact = contact;
        data.imagePath = activity.imagePath;
        Message msg = activity.handler.obtainMessage(10007);
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }
}

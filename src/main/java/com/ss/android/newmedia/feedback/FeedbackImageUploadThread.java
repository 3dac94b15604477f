package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;
import android.os.Message;

import com.ss.android.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;

class FeedbackImageUploadThread extends Thread {

    final SubmitFeedbackActivity activity;
    final String sourcePath;
    final String targetName;

    FeedbackImageUploadThread(final SubmitFeedbackActivity act, final String path, final String name) {
        activity = act;
        sourcePath = path;
        targetName = name;
    }

    @Override
    public void run() {
        Bitmap ad = BitmapUtils.loadBitmap(activity.imagePath, 2000);
        if (ad != null) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            ad.compress(Bitmap.CompressFormat.JPEG, 100, bs);
            if (BitmapUtils.writeToFile(bs.toByteArray(), activity.imageDir, activity.imageName)) {
                activity.imagePath = activity.imageDir + '/' + activity.imageName;
            }
        }
        FeedbackPostData adp = new FeedbackPostData();
        adp.appKey = activity.appKey;
        adp.sourcePath = sourcePath;
        adp.targetName = targetName;
        adp.imagePath = activity.imagePath;
        Message msg = activity.handler.obtainMessage(10007);
        msg.obj = adp;
        activity.handler.sendMessage(msg);
    }
}

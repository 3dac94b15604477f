package com.ss.android.picture.fun.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.ss.android.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Off the UI thread, saves the bitmap as a full-quality JPEG under outputDir, registers it with
 * the media store, then sends message 0 with the path.
 */
class ImageSaveToGalleryThread extends Thread
{

    ImageSaveToGalleryThread(ImageEditActivity imageeditactivity, Bitmap bitmap1)
    {
        activity = imageeditactivity;
        bitmap = bitmap1;
    }

    public void run()
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
        byte abyte0[] = bytearrayoutputstream.toByteArray();
        // The name is the current time in milliseconds plus ".jpg", so saves get distinct files
        // unless two fall in the same millisecond.
        String s = (new StringBuilder()).append(System.currentTimeMillis()).append(".jpg").toString();
        BitmapUtils.writeToFile(abyte0, activity.outputDir, s);
        // The bitmap is recycled here, so callers must not use it after starting this thread.
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        try
        {
            bytearrayoutputstream.close();
        }
        catch(Exception exception)
        {
        }
        File file = new File(activity.outputDir, s);
        ContentValues contentvalues = new ContentValues(2);
        contentvalues.put("mime_type", "image/jpeg");
        contentvalues.put("_data", file.getAbsolutePath());
        // Adds a row with the file path to the external images table. The broadcast then asks the
        // media scanner to index the file.
        activity.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        // Message 0 marks a gallery save. ShareImageSaveThread sends 1 for a share.
        Message message = activity.activityHelper.obtainMessage(0);
        message.obj = file.getAbsolutePath();
        message.sendToTarget();
    }

    final ImageEditActivity activity;
    final Bitmap bitmap;
}

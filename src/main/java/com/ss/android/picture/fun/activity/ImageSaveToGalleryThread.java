/*
 * Background thread that writes a bitmap to the activity's output directory as a JPEG named after
 * the current time. It registers that file with the media store and reports the saved path to the
 * activity's handler. The thread recycles the bitmap it is given after encoding, so the caller
 * should not use that bitmap once the thread starts.
 */
package com.ss.android.picture.fun.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.ss.android.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

class ImageSaveToGalleryThread extends Thread
{

    ImageSaveToGalleryThread(ImageEditActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        byte bytes[] = out.toByteArray();
        // The name is the current time in milliseconds plus ".jpg", so successive saves get
        // separate files.
        String fileName = System.currentTimeMillis() + ".jpg";
        BitmapUtils.writeToFile(bytes, activity.outputDir, fileName);
        // Recycled only after compress has produced the bytes, since encoding needs the pixels.
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        try
        {
            out.close();
        }
        catch(Exception exception)
        {
        }
        File file = new File(activity.outputDir, fileName);
        ContentValues values = new ContentValues(2);
        values.put("mime_type", "image/jpeg");
        values.put("_data", file.getAbsolutePath());
        // The inserted row holds the file path and MIME type, so the image shows up in gallery
        // apps; the broadcast below also asks the media scanner to index the file.
        activity.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        // What 0 tells the handler that the gallery save finished, and obj carries the absolute
        // path.
        Message message = activity.activityHelper.obtainMessage(0);
        message.obj = file.getAbsolutePath();
        message.sendToTarget();
    }

    final ImageEditActivity activity;
    final Bitmap bitmap;
}

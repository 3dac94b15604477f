/*
 * Background thread that encodes a bitmap as a JPEG into the file "share.dat" in the activity's
 * output directory, using that same name on every run. It then sends the file's path to the
 * activity's handler.
 */
package com.ss.android.picture.fun.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.ss.android.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

class ShareImageSaveThread extends Thread
{

    ShareImageSaveThread(ImageEditActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        byte bytes[] = out.toByteArray();
        String dir = activity.outputDir;
        BitmapUtils.writeToFile(bytes, dir, "share.dat");
        // The bitmap is recycled once it has been encoded, so the caller must not reuse it.
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        try
        {
            out.close();
        }
        catch(Exception exception)
        {
        }
        File file = new File(dir, "share.dat");
        // What 1 keeps this result apart from the gallery save, which posts 0.
        Message message = activity.activityHelper.obtainMessage(1);
        message.obj = file.getAbsolutePath();
        message.sendToTarget();
    }

    final ImageEditActivity activity;
    final Bitmap bitmap;
}

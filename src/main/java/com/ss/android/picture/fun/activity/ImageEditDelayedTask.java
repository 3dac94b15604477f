package com.ss.android.picture.fun.activity;

import com.ss.android.picture.fun.PictureFunAppData;

class ImageEditDelayedTask implements Runnable
{

    public void run()
    {
        // Calls getPlaceholderBitmap on the pruned app data and discards the result.
        PictureFunAppData.getInstance().getPlaceholderBitmap();
    }

    final ImageEditActivity activity;
    ImageEditDelayedTask(ImageEditActivity imageeditactivity)
    {
        activity = imageeditactivity;
    }
}

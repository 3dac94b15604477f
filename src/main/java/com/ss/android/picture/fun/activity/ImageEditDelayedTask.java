package com.ss.android.picture.fun.activity;

import com.ss.android.picture.fun.PictureFunAppData;

class ImageEditDelayedTask implements Runnable
{

    public void run()
    {
        // Loads the placeholder bitmap ahead of its first use; the result is discarded here.
        PictureFunAppData.getInstance().getPlaceholderBitmap();
    }

    final ImageEditActivity activity;
    ImageEditDelayedTask(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

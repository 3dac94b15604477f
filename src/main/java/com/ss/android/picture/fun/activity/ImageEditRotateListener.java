package com.ss.android.picture.fun.activity;

import android.view.View;

class ImageEditRotateListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // Logs "rotate" first. Only the image view is rotated.
        activity.trackEvent("rotate");
        activity.imageView.rotate90();
    }

    final ImageEditActivity activity;
    ImageEditRotateListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

/*
 * Click handler that logs a "back" event on the edit activity and then finishes that activity.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

class ImageEditBackListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        activity.trackEvent("back");
        activity.finish();
    }

    final ImageEditActivity activity;
    ImageEditBackListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

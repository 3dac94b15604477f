/*
 * Click handler that shows the edit activity's waiting dialog and then starts sharing the edited
 * image through shareImage.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.widget.LoadingDialog;

class ImageEditMenuListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // The dialog is created on the first click and stored on the activity, so later clicks
        // reuse the same instance.
        if(activity.waitDialog == null)
            activity.waitDialog = new LoadingDialog(activity, R.style.CustomLoadingDialog);
        activity.waitDialog.show();
        activity.shareImage();
    }

    final ImageEditActivity activity;
    ImageEditMenuListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

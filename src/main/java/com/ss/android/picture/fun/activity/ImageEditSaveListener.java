/*
 * Click handler that starts saving the edited image behind a "saving" loading dialog, unless the
 * activity is already finishing.
 */
package com.ss.android.picture.fun.activity;

import android.view.View;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.widget.LoadingDialog;

class ImageEditSaveListener
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        if(!activity.isFinishing())
        {
            activity.trackEvent("save");
            // Created once and kept on the activity; the message is set only at creation, so a
            // reused dialog keeps it.
            if(activity.loadingDialog == null)
            {
                activity.loadingDialog = new LoadingDialog(activity, R.style.CustomLoadingDialog);
                activity.loadingDialog.setMessage(R.string.saving);
            }
            // The dialog is shown before saveImage is called, so it is already up while the save
            // runs.
            activity.loadingDialog.show();
            activity.saveImage();
        }
    }

    final ImageEditActivity activity;
    ImageEditSaveListener(ImageEditActivity activity)
    {
        this.activity = activity;
    }
}

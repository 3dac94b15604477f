/*
 * Maps the chosen item of the image-source dialog to an action. Index 0 opens the image picker
 * with request code 1003; index 1 starts the camera with request code 1002, saving into
 * activity.imageDir under cameraImageName. Any other index does nothing.
 */
package com.ss.android.newmedia.feedback;

import android.content.DialogInterface;

import com.ss.android.newmedia.AppUtils;

class SubmitFeedbackImageDialogListener implements DialogInterface.OnClickListener {

    final SubmitFeedbackActivity activity;

    SubmitFeedbackImageDialogListener(final SubmitFeedbackActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            AppUtils.pickImage(activity, null, 1003);
            break;
        case 1:
            AppUtils.captureImage(activity, null, 1002, activity.imageDir, activity.cameraImageName);
            break;
        }
    }
}

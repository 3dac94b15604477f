/*
 * Dialog button handler that ends the whole process with status 0 for any button; it never uses
 * the CameraView it holds.
 */
package com.ss.android.picture.fun.widget;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final CameraView cameraView;

    ExitClickListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}

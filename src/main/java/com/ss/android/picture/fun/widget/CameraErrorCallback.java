/*
 * Responds to every camera error, whatever its code, by asking CameraView to show its error
 * dialog.
 */
package com.ss.android.picture.fun.widget;

import android.hardware.Camera;

class CameraErrorCallback implements Camera.ErrorCallback {

    final CameraView cameraView;

    CameraErrorCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onError(int error, Camera camera) {
        cameraView.showCameraErrorDialog();
    }
}

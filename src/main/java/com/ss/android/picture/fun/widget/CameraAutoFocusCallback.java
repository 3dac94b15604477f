package com.ss.android.picture.fun.widget;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraView cameraView;

    CameraAutoFocusCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // A failed focus leaves the focused flag as it was, and a pending capture fires whether
        // focus succeeded or not.
        if (success) {
            cameraView.focused = true;
        }
        if (cameraView.pendingCapture) {
            cameraView.takePicture();
        }
        cameraView.focusing = false;
    }
}

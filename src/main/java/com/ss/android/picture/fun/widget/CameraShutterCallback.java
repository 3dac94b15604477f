/*
 * Shutter callback whose onShutter does nothing, so no action happens at the shutter moment.
 */
package com.ss.android.picture.fun.widget;

import android.hardware.Camera;

class CameraShutterCallback implements Camera.ShutterCallback {

    final CameraView cameraView;

    CameraShutterCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onShutter() {
    }
}

/*
 * Re-applies CameraView's view rotation as the camera display orientation only when a zoom has
 * stopped, and ignores the zoom steps in between.
 */
package com.ss.android.picture.fun.widget;

import android.hardware.Camera;

class CameraZoomListener implements Camera.OnZoomChangeListener {

    final CameraView cameraView;

    CameraZoomListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
        if (stopped) {
            camera.setDisplayOrientation(cameraView.getViewRotation());
        }
    }
}

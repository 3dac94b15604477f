/*
 * Ties the camera to the preview surface's lifecycle. Creation opens the camera on the holder.
 * Each size change updates the preview size and camera parameters, registers CameraView as an
 * accelerometer listener at UI rate and enables autofocus. Destruction releases the camera,
 * unregisters that listener and disables autofocus.
 */
package com.ss.android.picture.fun.widget;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;

class CameraSurfaceCallback implements SurfaceHolder.Callback {

    final CameraView cameraView;

    CameraSurfaceCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        cameraView.updatePreviewSize(w, h);
        cameraView.updateCameraParameters();
        cameraView.sensorManager.registerListener(cameraView,
                cameraView.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        cameraView.autoFocusEnabled = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraView.openCamera(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraView.releaseCamera();
        cameraView.sensorManager.unregisterListener(cameraView);
        cameraView.autoFocusEnabled = false;
    }
}

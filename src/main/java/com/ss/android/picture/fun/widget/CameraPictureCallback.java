/*
 * Decodes the captured bytes into a Bitmap and turns it 180 degrees for the front camera on Flyme
 * 3.5.2 builds. It then hands the result to CameraView's listener together with the front-facing
 * flag. Whether decoding succeeds or fails, it then clears the capture, preview and focus flags on
 * CameraView.
 */
package com.ss.android.picture.fun.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {

    final CameraView cameraView;

    CameraPictureCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A failure is printed and reaches the listener as a null picture.
        try {
            // Catching Throwable also covers errors such as OutOfMemoryError thrown while decoding
            // a large picture.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Front camera pictures on Flyme 3.5.2 are rotated by 180 degrees
            boolean rotate = cameraView.frontFacing &&
                    FlymeDeviceChecker.isFlyme35();
            if(rotate) {
                Matrix matrix = new Matrix();
                matrix.postRotate(180);
                // Produces a new filtered bitmap that has the rotation matrix applied.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (null != cameraView.pictureTakenListener) {
                // flip is true for the front camera.
                cameraView.pictureTakenListener.onPictureReady(bitmap,
                        cameraView.frontFacing);
            }
        } catch(Throwable e) {
            e.printStackTrace();
            if (null != cameraView.pictureTakenListener) {
                cameraView.pictureTakenListener.onPictureReady(null, cameraView.frontFacing);
            }
        }

        // Reached after both the success and the failure path, so a failed capture still resets
        // every flag, including focused.
        cameraView.capturing = false;
        cameraView.previewRunning = false;
        cameraView.focused = false;
        cameraView.focusing = false;
        cameraView.pendingCapture = false;
    }
}

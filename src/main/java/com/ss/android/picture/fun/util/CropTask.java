/*
 * Runnable that the capture controller starts on a new thread to crop one captured picture with
 * fixed settings and report the result back.
 */
package com.ss.android.picture.fun.util;

import android.graphics.Bitmap;
import android.os.Message;

class CropTask implements Runnable {

    final Bitmap bitmap;

    final int rotation;

    final boolean mirrored;

    final double cropLeft;

    final double cropRight;

    final double cropTop;

    final double cropBottom;

    final CameraCaptureController controller;

    CropTask(CameraCaptureController controller, Bitmap bitmap, int rotation, boolean mirror, double left, double right, double top, double bottom) {
        this.controller = controller;
        this.bitmap = bitmap;
        this.rotation = rotation;
        mirrored = mirror;
        cropLeft = left;
        cropRight = right;
        cropTop = top;
        cropBottom = bottom;
    }

    @Override
    public void run() {
        Bitmap cropped = null;
        try {
            cropped = controller.cropBitmap(bitmap, rotation, mirrored, cropLeft, cropRight, cropTop, cropBottom);
        } catch (Exception e) {
            // A failed crop is posted as a null result.
            e.printStackTrace();
        }
        // The source is recycled whether or not cropping succeeded, so nothing may use it once the
        // task has run.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Sends message 0x01 with the cropped bitmap, or null, to the controller's handler, where
        // handleMessage hands it to the listener.
        Message msg = controller.handler.obtainMessage(0x01);
        msg.obj = cropped;
        msg.sendToTarget();
    }

}

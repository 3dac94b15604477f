/*
 * Orders camera sizes widest first by subtracting the first width from the second, ignoring
 * heights; for widths 1920 and 1280 it returns 1280 - 1920 = -640, so 1920 comes first.
 */
package com.ss.android.picture.fun.widget;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator<Camera.Size> {

    final CameraView cameraView;

    CameraSizeComparator(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public int compare(Camera.Size firstSize, Camera.Size secondSize) {
        return compareWidths(firstSize, secondSize);
    }

    public int compareWidths(Camera.Size firstSize, Camera.Size secondSize) {
        return secondSize.width - firstSize.width;
    }
}

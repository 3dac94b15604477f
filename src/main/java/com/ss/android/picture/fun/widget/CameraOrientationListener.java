/*
 * Maps each rotation from DegreeListener to the rotation stored on CameraView. For a sideways
 * rotation, DEGREE_90 becomes DEGREE_270 and any other becomes DEGREE_90.
 */
package com.ss.android.picture.fun.widget;

import com.ss.android.picture.fun.util.DegreeListener;
import com.ss.android.picture.fun.util.Rotation;

class CameraOrientationListener implements DegreeListener {

    final CameraView cameraView;

    CameraOrientationListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void onDegreeChanged(Rotation newRotation) {
        final Rotation rotation;
        if (newRotation.isSideways()) {
            rotation = newRotation.equals(Rotation.DEGREE_90) ?
                    Rotation.DEGREE_270 : Rotation.DEGREE_90;
        } else if (cameraView.frontFacing) {
            rotation = newRotation.equals(Rotation.DEGREE_0) ?
                    Rotation.DEGREE_180 : Rotation.DEGREE_0;
        } else {
            rotation = newRotation;
        }

        cameraView.rotation = rotation;
    }
}

/*
 * Animates an AutoRotateImageView's rotation property from its stored rotation to each new one
 * reported through DegreeListener over 500 ms, then stores the new rotation so it becomes the
 * start of the next animation.
 */
package com.ss.android.picture.fun.widget;

import com.ss.android.picture.fun.util.DegreeListener;
import com.ss.android.picture.fun.util.Rotation;

class AutoRotateListener implements DegreeListener {

    final AutoRotateImageView autoRotateView;

    AutoRotateListener(AutoRotateImageView autoRotateView) {
        this.autoRotateView = autoRotateView;
    }

    @Override
    public void onDegreeChanged(Rotation newRotation) {
        int fromDegree = autoRotateView.rotationDegree.getDegrees();
        int toDegree = newRotation.getDegrees();

        // Rotate along the shorter way around the circle
        if ((Math.abs(toDegree - fromDegree)) > 180) {
            // Lifting the smaller angle by 360 keeps the turn under 180 degrees: going from 270 to
            // 0 animates 270 to 360, and going from 0 to 270 animates 360 to 270.
            if(toDegree < fromDegree) {
                toDegree += 360;
            } else {
                fromDegree += 360;
            }
        }

        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofFloat(autoRotateView, "rotation", new float[]{fromDegree, toDegree});
        animator.setDuration(500L);
        animator.start();

        autoRotateView.rotationDegree = newRotation;
    }
}

/*
 * Sensor callback for OrientationTracker: snaps each reading to a quarter turn, stores it as the
 * tracker's target and schedules the tracker to apply it after a delay.
 */
package com.ss.android.picture.fun.util;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationSensorListener extends OrientationEventListener {

    final OrientationTracker tracker;

    OrientationSensorListener(OrientationTracker tracker, Context ctx, int rate) {
        super(ctx, rate);
        this.tracker = tracker;
    }

    @Override
    public void onOrientationChanged(int rotate) {
        Rotation newRotation = Rotation.DEGREE_0;
        if (rotate != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // For example, a reading of 100 gives DEGREE_270, 180 gives DEGREE_180, 300 gives
            // DEGREE_90, and 30 or 330 give DEGREE_0. Unknown readings, as when the device lies
            // flat, are ignored.
            if (rotate > 45 && rotate <= 315) {
                if (rotate > 45 && rotate <= 135) {
                    newRotation = Rotation.DEGREE_270;
                } else if (rotate > 135 && rotate <= 225) {
                    newRotation = Rotation.DEGREE_180;
                } else {
                    newRotation = Rotation.DEGREE_90;
                }
            } else {
                newRotation = Rotation.DEGREE_0;
            }
            tracker.targetRotation = newRotation;
            // At most one run is queued. Readings during the 1200 ms wait only update the target,
            // and the tracker applies the latest one and then clears pending; a target that
            // returns to the current rotation in time causes no change.
            if (!tracker.pending && !tracker.currentRotation.equals(tracker.targetRotation)) {
                tracker.pending = true;
                tracker.handler.postDelayed(tracker, 1200);
            }
        }

    }

}

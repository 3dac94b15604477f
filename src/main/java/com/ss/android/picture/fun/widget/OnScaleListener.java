/*
 * A callback type only. A report of 1.25 followed by one of 0.8 leaves the total scale at 1.0.
 */
package com.ss.android.picture.fun.widget;

import android.graphics.PointF;

/**
 * Pinch on the template view. scale is relative to the previous report, so listeners multiply the
 * values up; center is the midpoint of the two fingers in the view's coordinates.
 */
public interface OnScaleListener {
    void onScale(float scale, PointF center);
}

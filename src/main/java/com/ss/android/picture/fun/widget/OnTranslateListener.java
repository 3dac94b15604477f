/*
 * Reports deltas, not positions: summing every report gives the whole drag offset.
 */
package com.ss.android.picture.fun.widget;

/**
 * One-finger drag on the template view, as the move since the previous report in pixels.
 */
public interface OnTranslateListener {
    void onTranslate(float dx, float dy);
}

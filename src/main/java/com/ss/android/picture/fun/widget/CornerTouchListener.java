/*
 * Callback that receives the motion event when a sticker corner is touched.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

public interface CornerTouchListener {
    void onTouch(MotionEvent motionEvent);
}

/*
 * Callbacks for deciding whether to intercept a touch and for resetting.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

public interface GestureListener {
    boolean onInterceptTouch(MotionEvent e);

    void onReset();
}

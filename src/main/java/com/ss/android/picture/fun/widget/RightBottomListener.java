/*
 * Corner handler: each touch event on the corner goes unchanged to the sticker's startScaleRotate,
 * which does all the work. The listener itself holds no gesture state.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

/**
 * Right-bottom corner of a text sticker: dragging it scales and turns the sticker about its centre.
 */
class RightBottomListener implements CornerTouchListener {
    final StickersFrameLayout layout;
    final AbsStickers sticker;

    RightBottomListener(StickersFrameLayout layout, AbsStickers sticker) {
        this.layout = layout;
        this.sticker = sticker;
    }

    @Override
    public void onTouch(MotionEvent event) {
        sticker.startScaleRotate(event);
    }
}

/*
 * Corner touch handler that passes each touch event to the sticker's startScaleRotate gesture.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

class CornerDragListener implements CornerTouchListener {

    final BitmapStickers sticker;

    CornerDragListener(BitmapStickers sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onTouch(MotionEvent e) {
        sticker.startScaleRotate(e);
    }
}

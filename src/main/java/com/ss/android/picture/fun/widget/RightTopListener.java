/*
 * Corner handler: any touch event on the corner takes the sticker out of the holding layout
 * through removeView. The event's contents are not read.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

/**
 * Right-top corner of a text sticker: deletes the sticker.
 */
class RightTopListener implements CornerTouchListener {
    final StickersFrameLayout layout;
    final AbsStickers sticker;

    RightTopListener(StickersFrameLayout layout, AbsStickers sticker) {
        this.layout = layout;
        this.sticker = sticker;
    }

    @Override
    public void onTouch(MotionEvent event) {
        layout.removeView(sticker);
    }
}

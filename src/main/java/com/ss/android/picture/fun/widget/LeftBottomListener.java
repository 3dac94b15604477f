/*
 * Corner handler that undoes the sticker's scaling. It calls resetScale first and then
 * resetOriginPoint, always in that order. The touch event's contents are never read, so any touch
 * on the corner does the same thing.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

/**
 * Left-bottom corner of a text sticker: brings the sticker back to its first size, about its
 * centre.
 */
class LeftBottomListener implements CornerTouchListener {
    final StickersFrameLayout layout;
    final AbsStickers sticker;

    LeftBottomListener(StickersFrameLayout layout, AbsStickers sticker) {
        this.layout = layout;
        this.sticker = sticker;
    }

    @Override
    public void onTouch(MotionEvent event) {
        sticker.resetScale();
        sticker.resetOriginPoint();
    }
}

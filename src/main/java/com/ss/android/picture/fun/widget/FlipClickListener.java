/*
 * Corner touch handler that toggles the sticker's mirrored flag and invalidates the sticker, so
 * the next draw shows the flip.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

class FlipClickListener implements CornerTouchListener {

    final BitmapStickers sticker;

    FlipClickListener(BitmapStickers sticker) {
        this.sticker = sticker;
    }

    @Override
    public void onTouch(MotionEvent e) {
        sticker.mirrored = !sticker.mirrored;
        sticker.invalidate();
    }
}

/*
 * Handles a corner touch without using the event itself: it reads the text of the sticker (cast to
 * TextSticker, so it must be one) and opens the text editor of the ImageEditActivity hosting the
 * layout with that text, false and index -1.
 */
package com.ss.android.picture.fun.widget;

import android.view.MotionEvent;

import com.ss.android.picture.fun.activity.ImageEditActivity;

class StickerTextTouchHandler implements CornerTouchListener {
    final StickersFrameLayout layout;
    final AbsStickers stickers;

    StickerTextTouchHandler(StickersFrameLayout layout, AbsStickers stickers) {
        this.layout = layout;
        this.stickers = stickers;
    }

    @Override
    public void onTouch(MotionEvent event) {
        String text = ((TextSticker) this.stickers).getText();
        ((ImageEditActivity) this.layout.getContext()).openTextEditor(text, false, -1);
    }
}

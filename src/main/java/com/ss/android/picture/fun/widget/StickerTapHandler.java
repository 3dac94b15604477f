/*
 * On a tap action, reads the text of the sticker, which must be a TextSticker, and asks the
 * layout's context, which must be an ImageEditActivity, to open its text editor with that text,
 * false and index -1.
 */
package com.ss.android.picture.fun.widget;

import com.ss.android.picture.fun.activity.ImageEditActivity;

class StickerTapHandler implements ActionListener {
    final StickersFrameLayout layout;
    final AbsStickers stickers;

    StickerTapHandler(StickersFrameLayout layout, AbsStickers stickers) {
        this.layout = layout;
        this.stickers = stickers;
    }

    @Override
    public void onAction() {
        String text = ((TextSticker) this.stickers).getText();
        ((ImageEditActivity) this.layout.getContext()).openTextEditor(text, false, -1);
    }
}

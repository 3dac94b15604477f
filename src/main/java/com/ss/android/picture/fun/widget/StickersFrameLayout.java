/*
 * Holds sticker views over a picture, creates text stickers with four corner handles, and renders
 * the picture with every sticker into a new bitmap. The four corner bitmaps are decoded once per
 * layout and shared by every text sticker it creates. A sticker counts as selected while it draws
 * its corners. addTextSticker shows them on the new sticker, clearSelection hides them on all, and
 * getSeletedStickers returns the first text sticker still showing them.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.picture.fun.R;

public class StickersFrameLayout extends LayerFrameLayout {

    private final Bitmap leftTopBitmap = BitmapUtils.decodeResource(getContext(), R.drawable.sticker_corner_left_top, 100, 100);

    private final Bitmap leftBottomBitmap = BitmapUtils.decodeResource(getContext(), R.drawable.sticker_corner_left_bottom, 100, 100);

    private final Bitmap rightBottomBitmap = BitmapUtils.decodeResource(getContext(), R.drawable.sticker_corner_right_bottom, 100, 100);

    private final Bitmap rightTopBitmap = BitmapUtils.decodeResource(getContext(), R.drawable.sticker_corner_right_top, 100, 100);

    public StickersFrameLayout(Context context) {
        this(context, null, 0);
    }

    public StickersFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Copies bitmap into a new ARGB_8888 bitmap of the same size, and the source is not drawn on.
     * Each AbsStickers child then draws onto the copy in child order, given density and the
     * negated width and height as offsets.
     */
    public final Bitmap renderWithStickers(Bitmap bitmap, int width, int height, float density) {
        Bitmap resultBitmap = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof AbsStickers) {
                ((AbsStickers) view).drawStickerAt(canvas, density, -width, -height);
            }
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return resultBitmap;
    }

    public void addTextSticker(String text) {
        // createSticker returns null only for a type other than "image" or "text".
        AbsStickers textSticker = createSticker("text", text);
        if (textSticker != null) {
            // The new sticker fills the layout and is shown selected; other
            // stickers keep their own selection state.
            super.addView(textSticker, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textSticker.setShouldDrawCorner(true);
        }
    }

    /**
     * A null sticker is ignored. Otherwise the text changes with false as the second argument,
     * where creation passes true.
     */
    public void setStickerText(TextSticker sticker, String text) {
        if (sticker == null) {
            return;
        }
        sticker.setText(text, false);
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsStickers) {
                ((AbsStickers) child).setShouldDrawCorner(false);
            }
        }
    }

    /**
     * Returns the first text sticker showing its corners, or null if none is.
     */
    public TextSticker getSeletedStickers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextSticker
                    && ((AbsStickers) child).getShouldDrawCorner()) {
                return (TextSticker) child;
            }
        }
        return null;
    }

    /**
     * Only "text" builds a fully wired sticker: its text, a bitmap and a listener on each of the
     * four corners, and a double-click handler. "image" yields a BitmapStickers with none of
     * these.
     */
    private AbsStickers createSticker(String type, String path) {
        AbsStickers sticker = null;
        if (StringUtils.equal(type, "image")) {
            sticker = new BitmapStickers(getContext());
        } else if (StringUtils.equal(type, "text")) {
            sticker = new TextSticker(getContext());
            ((TextSticker) sticker).setText(path, true);
            sticker.setLeftTopBitmap(leftTopBitmap);
            sticker.setCornerListener(Corner.LEFT_TOP,
                    new StickerTextTouchHandler(this, sticker));
            sticker.setDoubleClickListener(new StickerTapHandler(this, sticker));
            sticker.setRightTopBitmap(rightTopBitmap);
            sticker.setCornerListener(Corner.RIGHT_TOP, new RightTopListener(this, sticker));
            sticker.setRightBottomBitmap(rightBottomBitmap);
            sticker.setCornerListener(Corner.RIGHT_BOTTOM,
                    new RightBottomListener(this, sticker));
            sticker.setLeftBottomBitmap(leftBottomBitmap);
            sticker.setCornerListener(Corner.LEFT_BOTTOM,
                    new LeftBottomListener(this, sticker));
        }
        return sticker;
    }
}

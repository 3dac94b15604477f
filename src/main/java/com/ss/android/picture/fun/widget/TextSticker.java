/*
 * Text sticker built on AbsStickers: the base class takes the unscaled box from
 * getMiddleRectInitWidth and getMiddleRectInitHeight. drawContent paints the text at the middle
 * rectangle's top left, with the text size times the total scale. One Paint serves both measuring
 * and drawing, so each method sets the size it needs before using it. Scaling is held between half
 * and three times.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ss.android.picture.fun.R;

/**
 * Sticker that shows one line of text. Its unscaled size is the text measured at the default
 * sticker text size.
 */
public class TextSticker extends AbsStickers {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private String text = "";

    public TextSticker(Context context) {
        this(context, null, 0);
    }

    public TextSticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = resources.getDimension(R.dimen.text_stickers_default_text_size);
        textPaint.setColor(Color.WHITE);
        setMinScaleRate(0.5f);
        setMaxScaleRate(3.0f);
    }

    public String getText() {
        return text;
    }

    /**
     * With init the sticker is placed anew on the next draw; otherwise it keeps its centre, scale
     * and rotation and only takes the new text's size.
     */
    public void setText(String text, boolean init) {
        this.text = text;
        if (init) {
            setIsInitOnDraw(true);
        } else {
            resetOriginPoint();
        }
    }

    @Override
    protected float getMiddleRectInitWidth() {
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text);
    }

    @Override
    protected float getMiddleRectInitHeight() {
        textPaint.setTextSize(textSize);
        // Uses the font's line height rather than the glyphs' height, so every text gets the same
        // height.
        return textPaint.descent() - textPaint.ascent();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        RectF rect = getMiddleRect();
        textPaint.setTextSize(textSize * getTotalScaleRate());
        // drawText takes a baseline, and subtracting the negative ascent puts the text's top at
        // rect.top. For example, an ascent of -30 with a top of 100 gives a baseline of 130.
        canvas.drawText(text, rect.left, rect.top - textPaint.ascent(), textPaint);
    }

    /**
     * Draws the text as on screen, moved by (x, y) and then scaled by scale, onto another canvas.
     */
    @Override
    public void drawStickerAt(Canvas canvas, float scale, float x, float y) {
        PointF center = getCenterPointF();
        canvas.save();
        // Scaling before translating keeps x and y in unscaled units: a point at 10, with x 5 and
        // scale 2, lands at 30.
        canvas.scale(scale, scale);
        canvas.translate(x, y);
        canvas.rotate(getTotalRotateDegree(), center.x, center.y);
        drawContent(canvas);
        canvas.restore();
    }
}

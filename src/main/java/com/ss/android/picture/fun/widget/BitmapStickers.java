/*
 * Sets up a sticker with remove, mirror and scale corner icons, a 120-unit square middle area and
 * scale limits of 0.5 to 3. The mirror corner flips the mirrored flag through FlipClickListener,
 * and the scale corner starts a scale-and-rotate gesture through CornerDragListener. drawContent
 * paints the bitmap on the sticker's own canvas. drawStickerAt renders it onto another canvas with
 * an extra scale and offset, and rotates the bitmap itself there.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ss.android.picture.fun.R;

/**
 * Sticker that draws a bitmap in its middle area.
 */
public final class BitmapStickers extends AbsStickers {

    private final Matrix drawMatrix = new Matrix();

    private Bitmap middleBitmap;
    /**
     * Package-private so FlipClickListener can toggle it; both draw paths read it.
     */
    boolean mirrored;
    private int middleSize;
    /**
     * The ratio of middleSize to the bitmap's pixel width, set in drawContent only while the state
     * is INIT; a 240 px wide bitmap gives 120 / 240 = 0.5.
     */
    private float baseScale;
    private final Paint cornerPaint = new Paint();

    public BitmapStickers(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public BitmapStickers(Context context) {
        this(context, null, 0);
    }

    private void initLayout() {
        setLeftTopBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_remove_n));
        setRightTopBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_mirror_n));
        setRightBottomBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_scale_n));

        setCornerPaint(cornerPaint);
        setCornerListener(Corner.RIGHT_TOP, new FlipClickListener(this));
        setCornerListener(Corner.RIGHT_BOTTOM, new CornerDragListener(this));

        middleSize = 120;
        setMinScaleRate(0.5f);
        setMaxScaleRate(3.0f);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps the bitmap at its raw pixel size, so baseScale
        // compares middleSize with the real pixel width.
        options.inScaled = false;
        middleBitmap = BitmapFactory.decodeResource(resources, R.drawable.sticker_watermark_28, options);
        setMiddleBitmap(middleBitmap);
    }

    @Override
    protected float getMiddleRectInitWidth() {
        return middleSize;
    }

    @Override
    protected float getMiddleRectInitHeight() {
        return middleSize;
    }

    public void setMiddleBitmap(Bitmap bitmap) {
        middleBitmap = bitmap;
        setIsInitOnDraw(true);
    }

    @Override
    protected void drawContent(Canvas drawingCanvas) {
        float totalScaleRate = getTotalScaleRate();
        RectF rect = getMiddleRect();
        drawMatrix.reset();

        // Outside INIT the last computed value is kept, and drawStickerAt reuses it as well.
        if (getState().equals(TouchState.INIT)) {
            baseScale = middleSize * 1.0f / middleBitmap.getWidth();
        }

        if (mirrored) {
            // The flip is about the bitmap's centre and comes before scaling, so the mirrored
            // image covers the same area.
            drawMatrix.postScale(-1f, 1f, middleBitmap.getWidth() / 2, middleBitmap.getHeight() / 2);
        }
        drawMatrix.postScale(baseScale * totalScaleRate, baseScale * totalScaleRate);
        // Translating last means scaling happens about the origin, and the scaled bitmap is then
        // placed at the middle rect's top-left.
        drawMatrix.postTranslate(rect.left, rect.top);
        drawingCanvas.drawBitmap(middleBitmap, drawMatrix, null);
    }

    @Override
    public void drawStickerAt(Canvas canvasDrawAt, float scale, float x, float y) {
        float totalRotateDegree = getTotalRotateDegree();
        float totalScaleRate = getTotalScaleRate();
        RectF rect = getMiddleRect();
        Matrix matrix = new Matrix();

        if (mirrored) {
            matrix.postScale(-1f, 1f, middleBitmap.getWidth() / 2, middleBitmap.getHeight() / 2);
        }

        // The rotation pivots on the bitmap's centre in unscaled bitmap pixels, before the
        // combined scale is applied.
        matrix.postRotate(totalRotateDegree, middleBitmap.getWidth() / 2, middleBitmap.getHeight() / 2);
        matrix.postScale(totalScaleRate * scale * baseScale, totalScaleRate * scale * baseScale);
        // The offset is added before multiplying by scale: with rect.left 50, x 10 and scale 2,
        // the bitmap lands at 120.
        matrix.postTranslate((rect.left + x) * scale, (rect.top + y) * scale);
        canvasDrawAt.drawBitmap(middleBitmap, matrix, null);
    }
}

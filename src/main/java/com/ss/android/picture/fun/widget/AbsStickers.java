/*
 * Abstract view showing one sticker that the user can drag, scale and rotate, with up to four
 * optional corner button bitmaps. Subclasses give the unscaled content size and draw the content,
 * while this class keeps originPoint, centerPoint, totalScaleRate and totalRotateDegree consistent
 * with each other. On each onDraw, initLayout places the sticker once, updateRects rebuilds the
 * corner and middle rects from origin, scale and cornerSize, and the canvas is rotated about the
 * centre before drawing. onTouchEvent picks a TouchState on ACTION_DOWN and enters two-finger
 * SCALE_ROTATE on ACTION_POINTER_DOWN, and handleMove then applies each move according to that
 * state.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.geometry.GeometryUtils;

public abstract class AbsStickers extends View implements GestureListener {

    private ActionListener doubleClickListener;

    /**
     * Both default to 0. handleMove clamps the scale to min and then to max, so maxScaleRate must
     * be set before any scale gesture or the scale collapses to 0. initLayout also reads
     * minScaleRate once, to derive minScaleDistance.
     */
    private float minScaleRate;
    private float maxScaleRate;
    /** 左上角按钮区域 */
    private final RectF leftTopRect = new RectF();
    /** 绘制左上角按钮用的矩阵 */
    private final Matrix leftTopMatrix = new Matrix();
    private Bitmap leftTopBitmap;
    /**
     * Becomes true only through setLeftTopBitmap with a non-null bitmap, and nothing here sets it
     * back. The same holds for the other three has flags, which gate both hit tests and drawing of
     * their corner.
     */
    private boolean hasLeftTop = false;
    private CornerTouchListener leftTopListener = null;

    /** 左下角按钮区域 */
    private final RectF leftBottomRect = new RectF();
    /** 绘制左下角按钮用的矩阵 */
    private final Matrix leftBottomMatrix = new Matrix();
    private Bitmap leftBottomBitmap;
    private boolean hasLeftBottom = false;
    private CornerTouchListener leftBottomListener = null;

    /** 右上角按钮区域 */
    private final RectF rightTopRect = new RectF();
    /** 绘制右上角按钮用的矩阵 */
    private final Matrix rightTopMatrix = new Matrix();
    private Bitmap rightTopBitmap;
    private boolean hasRightTop = false;
    private CornerTouchListener rightTopListener = null;

    /** 右下角按钮区域 */
    private final RectF rightBottomRect = new RectF();
    /** 绘制右下角按钮用的矩阵 */
    private final Matrix rightBottomMatrix = new Matrix();
    private Bitmap rightBottomBitmap;
    private boolean hasRightBottom = false;
    private CornerTouchListener rightBottomListener = null;

    /** 用于触摸区域旋转变换的矩阵 */
    private final Matrix rotateMatrix = new Matrix();
    /** 图层中心点 */
    private final PointF centerPoint = new PointF();


    /** 总共缩放比例 */
    private float totalScaleRate = 1;
    /** 总共旋转的角度 */
    private float totalRotateDegree = 0;

    /** 图层区域矩形 */
    private final RectF middleRect = new RectF();

    private Paint cornerPaint = null;
    /**
     * Side length of each corner button square, and also the padding added around the middle rect.
     * The constructor reads it from R.dimen.sticker_corner_size.
     */
    private float cornerSize = 0;
    /** 上一次触摸点的坐标 */
    private final PointF lastTouchPoint = new PointF();

    /** 图层左上角点 */
    private final PointF originPoint = new PointF();

    /** 初始半径(图层左上角xy,图层中心xy组成的矩形的对角线) */
    private float initialHalfDiagonal = 0;


    /**
     * Main-looper handler used only to post the double-click reset.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected Resources resources = getResources();


    /**
     * 是否在下一次绘制时初始化 <br/>
     * 为true时, 在{@link #onDraw(Canvas)} 方法中绘制之前初始化位置
     */
    private boolean initOnDraw = true;
    /** 是否绘制四角的按钮 */
    private boolean shouldDrawCorner = false;

    /**
     * Set by the first ACTION_DOWN. A second ACTION_DOWN while it is still set counts as a double
     * click.
     */
    boolean doubleClickPending = false;
    /**
     * Distance from the centre below which a one-finger scale snaps to minScaleRate. It is
     * computed once, in initLayout.
     */
    private float minScaleDistance;

    private TouchState state = TouchState.INIT;

    /**
     * Set by handlePointerUp so that the next DRAG move reseeds lastTouchPoint instead of
     * measuring its delta from an older point.
     */
    private boolean isFirstDrag = false;
    /**
     * Pointer spacing from the previous two-finger event. handleMove divides by it, so pinch
     * scaling is incremental per event rather than measured against the gesture start.
     */
    private float initialPointerDistance = 0;
    /**
     * Pointer positions and their midpoint from the previous two-finger event, first set by
     * handlePointerDown. lastMidPoint stays null until then.
     */
    private PointF firstPointer;
    private PointF secondPointer;
    private PointF lastMidPoint = null;

    public AbsStickers(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerSize = resources.getDimensionPixelSize(R.dimen.sticker_corner_size);

    }

    /**
     * 根据图层的中心点手动生成一个PointF, 以免修改原来的中心点
     */
    public final PointF getCenterPointF() {
        return new PointF(centerPoint.x, centerPoint.y);
    }

    public final void setLeftTopBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.leftTopBitmap = bitmap;
            hasLeftTop = true;
        }

    }

    public final void setLeftBottomBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.leftBottomBitmap = bitmap;
            hasLeftBottom = true;
        }
    }

    public final void setRightTopBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.rightTopBitmap = bitmap;
            hasRightTop = true;
        }
    }

    public final void setRightBottomBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.rightBottomBitmap = bitmap;
            hasRightBottom = true;
        }
    }

    public final void setDoubleClickListener(ActionListener listener) {
        doubleClickListener = listener;
    }

    public final float getMinScaleRate() {
        return minScaleRate;
    }

    public final void setMinScaleRate(float minScaleRate) {
        this.minScaleRate = minScaleRate;
    }

    public final float getMaxScaleRate() {
        return maxScaleRate;
    }

    public final void setMaxScaleRate(float maxScaleRate) {
        this.maxScaleRate = maxScaleRate;
    }

    public final void setCornerSize(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    public final void setCornerPaint(Paint paint) {
        cornerPaint = paint;
    }

    /**
     * True once initLayout has run, and false again after setIsInitOnDraw(true).
     */
    public final boolean isInitialized() {
        return !initOnDraw;
    }

    public boolean getShouldDrawCorner() {
        return shouldDrawCorner;
    }

    public void setShouldDrawCorner(boolean shouldDrawCorner) {
        this.shouldDrawCorner = shouldDrawCorner;
        invalidate();
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // mapRect overwrites each rect with the axis-aligned bounds of its rotated form, so hits
        // are tested against those bounds. updateRects rebuilds the unrotated rects first, here
        // and on every onDraw, so each check rotates them once.
        if ((event.getActionMasked() == MotionEvent.ACTION_CANCEL || !state.equals(TouchState.DRAG))) {
            // 点击在左上角位置
            float tx = event.getX();
            float ty = event.getY();

            // 由于可能已经被旋转过, 所以对应的坐标变换要用Matrix来做
            updateRects();
            // The rotation pivots on the sticker centre, the same pivot onDraw uses for the
            // canvas.
            rotateMatrix.reset();
            rotateMatrix.postRotate(totalRotateDegree, centerPoint.x, centerPoint.y);
            rotateMatrix.mapRect(leftTopRect);
            // Hits are checked in the order left-top, left-bottom, right-top, right-bottom, then
            // middle, so a corner wins where it overlaps the middle rect.
            if (hasLeftTop && leftTopRect.contains(tx, ty)) {
                return true;
            }
            // 点击在左下角位置
            rotateMatrix.mapRect(leftBottomRect);
            if (hasLeftBottom && leftBottomRect.contains(tx, ty)) {
                return true;
            }
            // 点击在右上角位置
            rotateMatrix.mapRect(rightTopRect);
            if (hasRightTop && rightTopRect.contains(tx, ty)) {
                return true;
            }
            // 点击在右下角位置
            rotateMatrix.mapRect(rightBottomRect);
            if (hasRightBottom && rightBottomRect.contains(tx, ty)) {
                return true;
            }
            // 点击在图层区域
            rotateMatrix.mapRect(middleRect);
            if (middleRect.contains(tx, ty)) {
                return true;
            }
        }
        // While a DRAG is active, a touch is not claimed unless it is a cancel.
        return false;
    }


    @Override
    public void onReset() {

    }

    /**
     * A null listener still lets a hit on that corner set CLICK; only the callback is skipped.
     */
    public final void setCornerListener(Corner corner, CornerTouchListener listener) {

        switch (corner) {
            case LEFT_TOP:
                this.leftTopListener = listener;
                return;
            case LEFT_BOTTOM:
                leftBottomListener = listener;
                return;
            case RIGHT_TOP:
                rightTopListener = listener;
                return;
            case RIGHT_BOTTOM:
                rightBottomListener = listener;
                return;
        }


    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // A second ACTION_DOWN while doubleClickPending is still set fires the listener
                // and clears the flag. Otherwise the flag is set and a ResetFlagRunnable is posted
                // to run 500 ms later.
                if (doubleClickPending) {
                    if (null != doubleClickListener) {
                        doubleClickListener.onAction();
                    }
                    doubleClickPending = false;
                } else {
                    doubleClickPending = true;
                    handler.postDelayed(new ResetFlagRunnable(this), 500L);
                }

                // Corner buttons show on any touch down and stay shown after the gesture ends.
                // Only ACTION_CANCEL or setShouldDrawCorner(false) hides them again.
                shouldDrawCorner = true;
                handleTouchDown(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handlePointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                shouldDrawCorner = false;
                state = TouchState.DEFAULT;
                invalidate();
                return false;
            // ACTION_UP and any other unhandled action reset the state to DEFAULT and return
            // false, leaving the corners drawn.
            default:
                state = TouchState.DEFAULT;
                return false;
        }
        return true;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 用于Measure之后进行初始化
        initLayout();
        // 根据可能变化的参数更新所有区域
        updateRects();
        // 将总的旋转角度作用于画布
        canvas.rotate(totalRotateDegree, centerPoint.x, centerPoint.y);
        // drawContent and drawCorners both receive the rotated canvas, so content can be drawn
        // into getMiddleRect() as if unrotated.
        drawContent(canvas);

        if (getShouldDrawCorner()) {
            drawCorners(canvas);
        }
    }

    /**
     * Enters one-finger SCALE_ROTATE and seeds lastTouchPoint. Later moves then scale by distance
     * from the centre and rotate by the angle swept around it.
     */
    public final void startScaleRotate(MotionEvent event) {
        state = TouchState.SCALE_ROTATE;
        lastTouchPoint.set(event.getX(), event.getY());
        invalidate();
    }

    /**
     * Passing true makes the next onDraw re-centre the sticker with new jitter and reset the scale
     * to 1 and the rotation to 0.
     */
    protected final void setIsInitOnDraw(boolean initOnDraw) {
        this.initOnDraw = initOnDraw;
        invalidate();
    }

    /**
     * 中心点改变了, 原点也跟着改变
     */
    protected final void resetOriginPoint() {
        // Inverse of the centre formula in initLayout: the origin is the outer box corner, half a
        // cornerSize plus half the scaled content away from the centre.
        originPoint.x = centerPoint.x - cornerSize / 2 - getMiddleRectCurrWidth() / 2;
        originPoint.y = centerPoint.y - cornerSize / 2 - getMiddleRectCurrHeight() / 2;
        invalidate();
    }

    /**
     * 总的缩放比例
     */
    protected final float getTotalScaleRate() {
        return totalScaleRate;
    }

    /**
     * Neither moves the origin nor redraws. Calling resetOriginPoint afterwards rebuilds the
     * origin around the unchanged centre.
     */
    protected final void resetScale() {
        totalScaleRate = 1;
    }

    protected final RectF getMiddleRect() {
        return middleRect;
    }

    protected final TouchState getState() {
        return state;
    }

    protected final float getTotalRotateDegree() {
        return totalRotateDegree;
    }

    /**
     * Unscaled content width, which totalScaleRate multiplies to size middleRect.
     */
    protected abstract float getMiddleRectInitWidth();

    protected abstract float getMiddleRectInitHeight();

    private float getMiddleRectCurrWidth() {
        return getTotalScaleRate() * getMiddleRectInitWidth();
    }

    private float getMiddleRectCurrHeight() {
        return getTotalScaleRate() * getMiddleRectInitHeight();
    }

    protected abstract void drawContent(Canvas canvas);

    private void initLayout() {
        if (initOnDraw) {
            final float currMiddleWidth = getMiddleRectCurrWidth();
            final float currMiddleHeight = getMiddleRectCurrHeight();
            // Centres the outer box (the content plus one cornerSize) on the view's measured size,
            // offset by getLeft and getTop, then jitters it by -19..19. The integer halving of the
            // measured size truncates.
            originPoint.x = getLeft() + getMeasuredWidth() / 2 - currMiddleWidth / 2 - cornerSize / 2 + getRandomInt();
            originPoint.y = getTop() + getMeasuredHeight() / 2 - currMiddleHeight / 2 - cornerSize / 2 + getRandomInt();

            centerPoint.x = originPoint.x + cornerSize / 2 + currMiddleWidth / 2;
            centerPoint.y = originPoint.y + cornerSize / 2 + currMiddleHeight / 2;

            // Half the diagonal of the scaled content. For 300x400 at scale 1 it is
            // sqrt(150²+200²) = 250, so a one-finger drag 375 px from the centre later gives scale
            // 1.5.
            initialHalfDiagonal = (float) GeometryUtils.distance(centerPoint,
                    new PointF(centerPoint.x + currMiddleWidth / 2, centerPoint.y + currMiddleHeight / 2));
            // This product is not recomputed later, so minScaleRate must be set before the first
            // draw, or before initOnDraw is set true again.
            minScaleDistance = initialHalfDiagonal * getMinScaleRate();
            totalRotateDegree = 0;
            totalScaleRate = 1;
            initOnDraw = false;
        }
    }

    /**
     * 更新所有的矩形 主要用于在缩放旋转时 重新更新各矩形的大小同步变化
     */
    private void updateRects() {
        // The outer box spans the scaled content plus one cornerSize. Corner squares sit in its
        // corners and middleRect is inset by cornerSize/2, so each button is centred on a
        // middleRect corner. With origin (0,0), content 100x50 at scale 1 and cornerSize 20, the
        // outer box is (0,0)-(120,70), middleRect is (10,10)-(110,60) and right-bottom is
        // (100,50)-(120,70), centred on (110,60).
        final float left = originPoint.x;
        final float top = originPoint.y;
        final float right = left + getMiddleRectCurrWidth() + cornerSize;
        final float bottom = top + getMiddleRectCurrHeight() + cornerSize;

        leftTopRect.left = left;
        leftTopRect.top = top;
        leftTopRect.bottom = leftTopRect.top + cornerSize;
        leftTopRect.right = leftTopRect.left + cornerSize;

        leftBottomRect.left = left;
        leftBottomRect.bottom = bottom;
        leftBottomRect.top = leftBottomRect.bottom - cornerSize;
        leftBottomRect.right = leftBottomRect.left + cornerSize;

        rightTopRect.right = right;
        rightTopRect.top = top;
        rightTopRect.left = rightTopRect.right - cornerSize;
        rightTopRect.bottom = rightTopRect.top + cornerSize;

        rightBottomRect.bottom = bottom;
        rightBottomRect.top = rightBottomRect.bottom - cornerSize;
        rightBottomRect.right = right;
        rightBottomRect.left = rightBottomRect.right - cornerSize;

        middleRect.left = left + cornerSize / 2;
        middleRect.top = top + cornerSize / 2;
        middleRect.right = right - cornerSize / 2;
        middleRect.bottom = bottom - cornerSize / 2;
    }

    private void drawCorners(Canvas canvas) {

        if (hasLeftTop) {
            // 左上角
            leftTopMatrix.reset();
            // Counter-rotating about the bitmap's centre cancels the canvas rotation so the icon
            // stays upright. The bitmap is then scaled to a cornerSize square and moved onto its
            // rect.
            leftTopMatrix.postRotate(-(totalRotateDegree), leftTopBitmap.getWidth() / 2f, leftTopBitmap.getHeight() / 2f);
            // Width and height are scaled separately, so a non-square bitmap is stretched to the
            // square.
            leftTopMatrix.postScale(cornerSize * 1.0f / leftTopBitmap.getWidth(), cornerSize * 1.0f
                    / leftTopBitmap.getHeight());
            leftTopMatrix.postTranslate(leftTopRect.left, leftTopRect.top);
            canvas.drawBitmap(leftTopBitmap, leftTopMatrix, cornerPaint);
        }

        if (hasLeftBottom) {
            // 左下角
            leftBottomMatrix.reset();
            leftBottomMatrix.postRotate(-(totalRotateDegree), leftBottomBitmap.getWidth() / 2f, leftBottomBitmap.getHeight() / 2f);
            leftBottomMatrix
                    .postScale(cornerSize * 1.0f / leftBottomBitmap.getWidth(), cornerSize * 1.0f
                            / leftBottomBitmap.getHeight());
            leftBottomMatrix.postTranslate(leftBottomRect.left, leftBottomRect.top);
            canvas.drawBitmap(leftBottomBitmap, leftBottomMatrix, cornerPaint);
        }

        if (hasRightTop) {
            // 右上角
            rightTopMatrix.reset();
            rightTopMatrix.postRotate(-(totalRotateDegree), rightTopBitmap.getWidth() / 2f, rightTopBitmap.getHeight() / 2f);
            rightTopMatrix.postScale(cornerSize * 1.0f / rightTopBitmap.getWidth(), cornerSize * 1.0f
                    / rightTopBitmap.getHeight());
            rightTopMatrix.postTranslate(rightTopRect.left, rightTopRect.top);
            canvas.drawBitmap(rightTopBitmap, rightTopMatrix, cornerPaint);
        }

        if (hasRightBottom) {
            // 右下角
            rightBottomMatrix.reset();
            rightBottomMatrix.postRotate(-(totalRotateDegree), rightBottomBitmap.getWidth() / 2f, rightBottomBitmap.getHeight() / 2f);
            rightBottomMatrix.postScale(cornerSize * 1.0f / rightBottomBitmap.getWidth(), cornerSize * 1.0f
                    / rightBottomBitmap.getHeight());
            rightBottomMatrix.postTranslate(rightBottomRect.left, rightBottomRect.top);
            canvas.drawBitmap(rightBottomBitmap, rightBottomMatrix, cornerPaint);
        }
    }

    /**
     * 处理按下事件, 根据按下的区域确定触摸状态
     *
     * @param event 触摸事件
     */
    private void handleTouchDown(MotionEvent event) {
        // Hits are tested against the rects as last written, either by updateRects or by
        // onInterceptTouch. This method does not rebuild them.
        float tx = event.getX();
        float ty = event.getY();

        // Corners are checked in the same priority as in onInterceptTouch. A corner hit only sets
        // CLICK and forwards the event, and any further mode change is left to the listener, which
        // can call startScaleRotate.
        if (hasLeftTop && leftTopRect.contains(tx, ty)) {
            state = TouchState.CLICK;
            if (leftTopListener != null) {
                leftTopListener.onTouch(event);
            }
        } else if (hasLeftBottom && leftBottomRect.contains(tx, ty)) {
            state = TouchState.CLICK;
            if (leftBottomListener != null) {
                leftBottomListener.onTouch(event);
            }
        } else if (hasRightTop && rightTopRect.contains(tx, ty)) {
            state = TouchState.CLICK;
            if (rightTopListener != null) {
                rightTopListener.onTouch(event);
            }
        } else if (hasRightBottom && rightBottomRect.contains(tx, ty)) {
            state = TouchState.CLICK;
            if (rightBottomListener != null) {
                rightBottomListener.onTouch(event);
            }
        } else if (middleRect.contains(tx, ty)) {
            state = TouchState.DRAG;
            lastTouchPoint.set(tx, ty);
        } else {
            // A touch outside every rect leaves the state INIT, so the following moves do nothing.
            state = TouchState.INIT;
        }
    }


    /**
     * Lifting any finger during a multi-touch gesture falls back to DRAG. isFirstDrag makes the
     * next move start fresh from the position then reported.
     */
    private void handlePointerUp() {
        isFirstDrag = true;
        state = TouchState.DRAG;
        invalidate();
    }

    private void handlePointerDown(MotionEvent event) {

        // Only pointers 0 and 1 are used, so a third finger going down reseeds from those two.
        firstPointer = new PointF(event.getX(0), event.getY(0));
        secondPointer = new PointF(event.getX(1), event.getY(1));

        initialPointerDistance = (float) GeometryUtils.distance(
                firstPointer, secondPointer);

        lastMidPoint = GeometryUtils.midpoint(firstPointer, secondPointer);
        state = TouchState.SCALE_ROTATE;


    }


    private void handleMove(MotionEvent event) {
        float middleX = event.getX();
        float middleY = event.getY();

        //范围控制
        if (middleX < getLeft() + 20) {
            // Clamps the touch to 20 px inside the bounds from getLeft, getRight, getTop and
            // getBottom. For example, getLeft 0 and getRight 1080 keep x within 20..1060. Every
            // branch below uses the clamped point.
            middleX = getLeft() + 20;
        }
        if (middleX > getRight() - 20) {
            middleX = getRight() - 20;
        }
        if (middleY < getTop() + 20) {
            middleY = getTop() + 20;
        }
        if (middleY > getBottom() - 20) {
            middleY = getBottom() - 20;
        }
        switch (state) {
            case DRAG:

                // Resyncing here makes dx and dy 0 on this event.
                if (isFirstDrag) {
                    lastTouchPoint.x = middleX;
                    lastTouchPoint.y = middleY;
                    isFirstDrag = false;
                }
                //调整位置
                float dx = middleX - lastTouchPoint.x;
                float dy = middleY - lastTouchPoint.y;

                // 绝对移动
                originPoint.x = originPoint.x + dx;
                originPoint.y = originPoint.y + dy;
                centerPoint.x = centerPoint.x + dx;
                centerPoint.y = centerPoint.y + dy;
                lastTouchPoint.x = middleX;
                lastTouchPoint.y = middleY;
                invalidate();
                break;
            case SCALE_ROTATE:

                // In the code shown, one-pointer SCALE_ROTATE is reached only through
                // startScaleRotate.
                if (event.getPointerCount() == 1) {
                    PointF touchPoint = new PointF(middleX, middleY);
                    double touchDistance = GeometryUtils.distance(touchPoint, centerPoint);

                    // The scale is absolute, not incremental: the touch's distance from the centre
                    // divided by initialHalfDiagonal. With a half-diagonal of 250, a distance of
                    // 125 gives 0.5, and any distance below minScaleDistance snaps to
                    // minScaleRate.
                    if (touchDistance < minScaleDistance) {
                        totalScaleRate = getMinScaleRate();
                    } else {
                        totalScaleRate = (float) (touchDistance / initialHalfDiagonal);
                        // 避免超出最小缩放比例
                        if (totalScaleRate < getMinScaleRate()) {
                            totalScaleRate = getMinScaleRate();
                        }
                        // 避免超出最大缩放比例
                        if (totalScaleRate > getMaxScaleRate()) {
                            totalScaleRate = getMaxScaleRate();
                        }
                    }
                    // The angle is measured between the vectors from the previous touch and from
                    // the current touch to the centre, so each event adds only its own increment
                    // to the total.
                    float rotateAngle = (float) GeometryUtils
                            .angleBetween(lastTouchPoint, centerPoint, touchPoint, centerPoint);

                    totalRotateDegree = totalRotateDegree - rotateAngle;

                    lastTouchPoint.x = middleX;
                    lastTouchPoint.y = middleY;

                    // Rebuilding the origin from the fixed centre makes the scaling happen about
                    // the centre.
                    originPoint.x = centerPoint.x - cornerSize / 2 - getMiddleRectCurrWidth() / 2;
                    originPoint.y = centerPoint.y - cornerSize / 2 - getMiddleRectCurrHeight() / 2;
                    invalidate();
                } else if (event.getPointerCount() == 2) {
                    // Pointers beyond index 1 are ignored, and with three or more pointers neither
                    // branch runs.
                    PointF fstPointer = new PointF(event.getX(0), event.getY(0));
                    PointF sndPointer = new PointF(event.getX(1), event.getY(1));


                    double mDistance = GeometryUtils.distance(fstPointer, sndPointer);
                    //缩放
                    float pointerScale = (float) (mDistance / initialPointerDistance);
                    initialPointerDistance = (float) mDistance;


                    totalScaleRate *= pointerScale;

                    if (totalScaleRate < getMinScaleRate()) {
                        totalScaleRate = getMinScaleRate();
                    }
                    if (totalScaleRate > getMaxScaleRate()) {
                        totalScaleRate = getMaxScaleRate();
                    }


                    //旋转
                    float pointerRotateAngle = (float) GeometryUtils
                            .angleBetween(fstPointer, sndPointer, firstPointer, secondPointer);

                    totalRotateDegree = totalRotateDegree + pointerRotateAngle;

                    //移动
                    PointF mMidPoint = GeometryUtils.midpoint(fstPointer, sndPointer);
                    // The midpoint delta moves the centre, so two fingers pan while they pinch and
                    // twist. The origin is then rebuilt from the new centre and the new scale.
                    float dxx = mMidPoint.x - lastMidPoint.x;
                    float dyy = mMidPoint.y - lastMidPoint.y;

                    centerPoint.x = centerPoint.x + dxx;
                    centerPoint.y = centerPoint.y + dyy;
                    originPoint.x = centerPoint.x - cornerSize / 2 - getMiddleRectCurrWidth() / 2;
                    originPoint.y = centerPoint.y - cornerSize / 2 - getMiddleRectCurrHeight() / 2;


                    lastMidPoint = mMidPoint;
                    firstPointer = fstPointer;
                    secondPointer = sndPointer;
                    invalidate();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Math.random()*40-20 lies in [-20,20), and the int cast truncates toward zero. The result is
     * -19..19, with 0 twice as likely as any other value.
     */
    private int getRandomInt() {
        return (int) (Math.random() * 40 - 20);
    }

    /**
     * 展示贴图时的画法
     */
    public abstract void drawStickerAt(Canvas canvas, float scale, float x, float y);

    /**
     * Parcel form of the sticker geometry. The constructor must read the fields in the same order
     * that writeToParcel writes them: originX, originY, state, rotateDegree, scaleRate.
     */
    static class SaveState extends View.BaseSavedState {
      public static final Parcelable.Creator CREATOR = new AbsStickersSavedStateCreator();
      float originX;
      float originY;
      int state;
      float rotateDegree;
      float scaleRate;

      SaveState(Parcel in)
      {
        super(in);
        this.originX = in.readFloat();
        this.originY = in.readFloat();
        this.state = in.readInt();
        this.rotateDegree = in.readFloat();
        this.scaleRate = in.readFloat();
      }

      @Override
      public void writeToParcel(Parcel dest, int flags)
      {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.originX);
        dest.writeFloat(this.originY);
        dest.writeInt(this.state);
        dest.writeFloat(this.rotateDegree);
        dest.writeFloat(this.scaleRate);
      }
    }
}

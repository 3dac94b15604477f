/*
 * Fits a template thumbnail into the view below minTemplateTop and above bottomPadding, scaling it
 * uniformly, centering it horizontally and masking everything outside it. It then draws the
 * template's text boxes with the user's texts or their placeholders. updateLayout is the shared
 * step: setTemplate and onLayout both call it, and it fills templateRect, scale, templateMatrix
 * and the text rects that onDraw, drawTexts and the touch handling read. Touches become a
 * text-editor request when they land on a text box, drag deltas for the translate listener, or
 * pinch ratios for the scale listener. renderToBitmap produces the template with its texts at
 * display size.
 */
package com.ss.android.picture.fun.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.common.util.StringUtils;
import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.TemplateManager;
import com.ss.android.picture.fun.activity.ImageEditActivity;
import com.ss.android.picture.fun.model.Template;
import com.ss.android.picture.fun.model.TextItem;
import com.ss.android.picture.fun.util.OrientationTracker;
import com.ss.android.picture.fun.util.Rotation;
import com.ss.android.picture.fun.geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateWrapperView extends View implements GestureListener{

    /**
     * Translucent black, drawn over the four strips around the template.
     */
    private static final int maskColor = Color.parseColor("#bb000000");
    /**
     * Space kept free below the template area, read from the ab_size dimension in pixels.
     */
    private final int bottomPadding;
    /**
     * view的大小
     */
	private int viewWidth, viewHeight;
    /**
     * 模版v在view中的左上角坐标
     */
	private final Point templateLeftTop = new Point();
    /**
     * 容纳模版的小模
     */
	private final Rect templateRect = new Rect();
    /**
     * 缩放比例
     */
	private double scale = 0;
    /**
     * 模版上所有文本框的矩形
     */
	private final List<Rect> textRects = new ArrayList<Rect>();
    /**
     * 需要显示的文本
     */
	private List<String> texts = new ArrayList<String>();
    /**
     * 文本画笔
     */
	private final Paint textPaint = new Paint();
    /**
     * 聚焦框画笔
     */
	private final Paint focusPaint = new Paint();
    /**
     * 聚焦框是否可见
     */
	private boolean focusVisible = false;
    /**
     * 聚焦框
     */
	private final Rect focusRect = new Rect();
    /**
     * 模版上面不能被容纳的部分的遮罩
     */
	private final Rect topMaskRect = new Rect();
    /**
     * 模版左边不能被容纳的部分的遮罩
     */
	private final Rect leftMaskRect = new Rect();
    /**
     * 模版下面不能被容纳的部分的遮罩
     */
	private final Rect bottomMaskRect = new Rect();
    /**
     * 模版右边不能被容纳的部分的遮罩
     */
	private final Rect rightMaskRect = new Rect();
    /**
     * 模版的缩放旋转矩阵
     */
	private final Matrix templateMatrix = new Matrix();
    /**
     * 模版类型是否改变过
     */
	private boolean templateChanged = false;
	/**
	 * Last pointer position in DRAG mode; each move reports the delta from this point and then
	 * replaces it.
	 */
	private final PointF dragPoint = new PointF();
	/**
	 * Set when a secondary pointer lifts, so the next move re-anchors dragPoint instead of
	 * reporting a jump from a stale position.
	 */
	private boolean dragStarted = false;
	/**
	 * Distance between the two pointers at the last scale step; each move divides the new distance
	 * by it.
	 */
	private float pinchDistance = 0;
	private PointF firstPointer, secondPointer;
	/**
	 * Set on ACTION_DOWN (CLICK over a text box, otherwise DRAG) and switched to SCALE when a
	 * second pointer goes down.
	 */
	private TouchMode touchMode;
	/**
	 * While true, updateLayout does not rebuild the text rects, onDraw draws no texts, and
	 * rotation can affect the layout through isTextEditable.
	 */
	private boolean textEnabled;
	private Template template;
	private Bitmap templateBitmap;
	private Paint maskPaint = new Paint();
	/**
	 * Top edge of the template area in view pixels; updateLayout always places the template's top
	 * here.
	 */
	private int minTemplateTop;
	private OrientationTracker orientationTracker;
	private OnTemplateClickListener clickListener;
	private OnScaleListener scaleListener;
	private OnTranslateListener translateListener;

    public TemplateWrapperView(Context context) {
        this(context, null);
    }

    public TemplateWrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskPaint.setColor(maskColor);
        focusPaint.setStrokeWidth(3);
        focusPaint.setStyle(Style.STROKE);
        focusPaint.setColor(Color.WHITE);
        focusPaint.setAntiAlias(true);
        Resources resources = getResources();
        bottomPadding = resources.getDimensionPixelOffset(R.dimen.ab_size);
        rotation = Rotation.DEGREE_0;
        orientationTracker = new OrientationTracker(context);
        orientationTracker.setListener(new TemplateGestureListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        orientationTracker.disable();
    }

    /**
     * Device rotation, starting at DEGREE_0; updateLayout uses it only when isTextEditable() is
     * true, to swap the fitted sides and rotate the matrix.
     */
    Rotation rotation;
    /**
     * 设置模版距离顶部的重点小距离
     */
	public void setMinTemplateStartY(int y) {
		minTemplateTop = y;
	}

	/**
	 * Null is ignored. The texts are cleared only when the template id changes.
	 */
	public void setTemplate(Template template) {
		if (template != null) {
			// Templates are compared only by id, and the first template set is never a change
			// because this.template is still null.
			if (this.template != null && this.template.id != template.id) {
				templateChanged = true;
			}
			this.template = template;
			// The old thumbnail is recycled before the new one loads, so any reference to it held
			// elsewhere becomes unusable.
			if (templateBitmap != null && !templateBitmap.isRecycled()) {
				templateBitmap.recycle();
				templateBitmap = null;
			}
			templateBitmap = TemplateManager.getInstance(getContext()).getThumbnail(template.id);
			// updateLayout returns early while the view is unmeasured, yet the flag is cleared
			// anyway, so onLayout, which passes false, will not blank the texts for a change made
			// earlier.
			updateLayout(templateChanged);
			templateChanged = false;
		}
	}

	public Point getTemplateLeftTop() {
		// A copy, so callers cannot move the stored corner.
		return new Point(templateLeftTop);
	}

	public Rect getTemplateRect() {
		return new Rect(templateRect);
	}

	public Bitmap renderToBitmap() {
		// Produces the thumbnail scaled (and, for editable templates, rotated) by templateMatrix;
		// the matrix's translation does not place the result, so it is drawn at (0,0) below.
		Bitmap rotatedBitmap = Bitmap.createBitmap(templateBitmap, 0, 0, templateBitmap.getWidth(), templateBitmap.getHeight(), templateMatrix, true);
		Bitmap finalBitmap = Bitmap.createBitmap(templateRect.width(), templateRect.height(), Config.ARGB_8888);
		Canvas canvas = new Canvas(finalBitmap);
		canvas.drawBitmap(rotatedBitmap, 0, 0, null);
		// Text rects are in view coordinates, so shifting by -templateRect.left and
		// -templateRect.top maps them onto the bitmap; true draws empty texts as nothing instead
		// of placeholders.
		drawTexts(canvas, -templateRect.left, -templateRect.top, true);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// createBitmap may return the source itself when the matrix changes nothing, and that
		// bitmap is still drawn by onDraw, so only a separate copy is recycled.
		if (rotatedBitmap != templateBitmap && !rotatedBitmap.isRecycled()) {
			rotatedBitmap.recycle();
		}
		return finalBitmap;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setTextEnabled(boolean enabled) {
		textEnabled = enabled;
	}

	public boolean isTextEditable() {
		// Needs a template to be set; when true, updateLayout lets the device rotation turn the
		// template.
		return textEnabled && template.rotatable;
	}

	/**
	 * index must already exist in texts, which updateTextRects fills. When the text is empty, "" is stored
	 * so drawTexts shows the placeholder.
	 */
	public void setTextAt(String text, int index) {
		if (StringUtils.isEmpty(text)) {
			texts.set(index, "");
		} else {
			texts.set(index, text);
		}
		// onDraw only draws texts while textEnabled is false, so with text editing on this redraw
		// shows no text.
		invalidate();
	}

	public void setOnTranslateListener(OnTranslateListener l) {
		translateListener = l;
	}

	public void setOnScaleListener(OnScaleListener l) {
		scaleListener = l;
	}

	public void setOnTemplateClickListener(OnTemplateClickListener l) {
		clickListener = l;
	}

	public void setDrawFocusAreaRect(Rect rect) {
		if (rect != null) {
			focusRect.set(rect);
			// On overlap focusRect is clipped to the template in place; with no overlap it keeps
			// the unclipped rect and visibility stays as it was.
			if (focusRect.intersect(templateRect)) {
				focusPaint.setColor(Color.WHITE);
				focusVisible = true;
				invalidate();
			}
		}
	}

	public void highlightFocusArea() {
		// A zero width means no focus area is set or clearFocusArea zeroed it, so there is nothing
		// to highlight in green.
		if (focusRect.width() > 0) {
			focusPaint.setColor(Color.GREEN);
			focusVisible = true;
			invalidate();
		}
	}

	public void clearFocusArea() {
		focusRect.set(0, 0, 0, 0);
		focusVisible = false;
		invalidate();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP and ACTION_CANCEL go to the default branch, so touchMode keeps its last value
		// until the next down.
		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
			onPointerDown(event);
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			onSecondPointerDown(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			onPointerMove(event);
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			onPointerUp();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void onPointerDown(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int size = textRects.size();
		// The first text box that contains the touch wins; a hit opens the editor with that box's
		// index, and no click or drag callback fires.
		for (int i = 0; i < size; i++) {
			Rect rect = textRects.get(i);
			if (rect.contains(x, y)) {
				touchMode = TouchMode.CLICK;
				((ImageEditActivity) getContext()).openTextEditor(texts.get(i), false, i);
				return;
			}
		}
		// Outside every text box the touch starts a drag and also reports the touch point to the
		// click listener.
		touchMode = TouchMode.DRAG;
		dragPoint.set(x, y);
		if (clickListener != null) {
			clickListener.onTemplateClick(x, y);
		}
	}

	private void onPointerUp() {
		// When one of two fingers lifts, scaling ends and the next move re-anchors the drag on the
		// finger still down instead of jumping.
		dragStarted = true;
		touchMode = TouchMode.DRAG;
	}

	private void onSecondPointerDown(MotionEvent event) {
		// Pointers 0 and 1 form the pinch pair; any further pointer is ignored.
		firstPointer = new PointF(event.getX(0), event.getY(0));
		secondPointer = new PointF(event.getX(1), event.getY(1));
		pinchDistance = (float) GeometryUtils.distance(firstPointer, secondPointer);
		touchMode = TouchMode.SCALE;
	}

	private void onPointerMove(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Clamps the touch 20 px inside each edge; e.g. on a 1080 px wide view, x = 1075 becomes
		// 1060.
		int inset = 20;
		// The touch is in the view's own coordinates, so the limits are too.
		if (x < inset) {
			x = inset;
		}
		if (x > getWidth() - inset) {
			x = getWidth() - inset;
		}
		if (y < inset) {
			y = inset;
		}
		if (y > getHeight() - inset) {
			y = getHeight() - inset;
		}
		switch (touchMode) {
		case DRAG:
			if (dragStarted) {
				dragPoint.x = x;
				dragPoint.y = y;
				dragStarted = false;
			}
			// Deltas are per event: a move from (100,200) to (130,190) reports (30,-10).
			float dx = x - dragPoint.x;
			float dy = y - dragPoint.y;
			dragPoint.x = x;
			dragPoint.y = y;
			if (translateListener != null) {
				translateListener.onTranslate(dx, dy);
			}
			break;
		case SCALE:
			// Scaling needs exactly two pointers; with three or more down, the move is ignored.
			if (event.getPointerCount() == 2) {
				PointF p1 = new PointF(event.getX(0), event.getY(0));
				PointF p2 = new PointF(event.getX(1), event.getY(1));
				double distance = GeometryUtils.distance(p1, p2);
				// The ratio is taken against the previous step, not the start: spreading from 200
				// px to 220 px reports 1.1, and the next step compares with 220.
				float scale = (float) (distance / pinchDistance);
				pinchDistance = (float) distance;
				firstPointer = p1;
				secondPointer = p2;
				if (scaleListener != null) {
					scaleListener.onScale(scale, GeometryUtils.midpoint(firstPointer, secondPointer));
				}
			}
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is stored before updateLayout, which returns early while either side is zero;
		// passing false keeps the user's texts.
		viewWidth = right - left;
		viewHeight = bottom - top;
		updateLayout(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The four masks cover everything outside templateRect: top and bottom span the full
		// width, left and right only the template's height.
		topMaskRect.set(0, 0, viewWidth, templateRect.top);
        canvas.drawRect(topMaskRect, maskPaint);
		leftMaskRect.set(0, templateRect.top, templateRect.left, templateRect.bottom);
        canvas.drawRect(leftMaskRect, maskPaint);
		bottomMaskRect.set(0, templateRect.bottom, viewWidth, viewHeight);
        canvas.drawRect(bottomMaskRect, maskPaint);
		rightMaskRect.set(templateRect.right, templateRect.top, viewWidth, templateRect.bottom);
        canvas.drawRect(rightMaskRect, maskPaint);
		if (templateBitmap != null) {
            // templateMatrix already holds the template's scale and offset, so the bitmap lands on
            // templateRect.
            canvas.drawBitmap(templateBitmap, templateMatrix, null);
		}
		if (focusVisible) {
			drawFocusArea(canvas);
		}
		// Matches updateLayout, which rebuilds textRects only while textEnabled is false.
		if (!textEnabled) {
			drawTexts(canvas, 0, 0, false);
		}
	}

	/**
	 * 绘制聚焦框
	 */
	private void drawFocusArea(Canvas canvas) {
		int left = focusRect.left;
		int right = focusRect.right;
		int top = focusRect.top;
		int bottom = focusRect.bottom;
		// Clamps the rect to the template, then strokes only the sides that do not lie on the
		// template's border; e.g. a focus area that reaches past the template's left edge is drawn
		// with three sides.
		if (left < templateRect.left) {
			left = templateRect.left;
		}
		if (top < templateRect.top) {
			top = templateRect.top;
		}
		if (right > templateRect.right) {
			right = templateRect.right;
		}
		if (bottom > templateRect.bottom) {
			bottom = templateRect.bottom;
		}
		if (top != templateRect.top) {
            canvas.drawLine(left, top, right, top, focusPaint);
		}
		if (right != templateRect.right) {
            canvas.drawLine(right, top, right, bottom, focusPaint);
		}
		if (bottom != templateRect.bottom) {
            canvas.drawLine(right, bottom, left, bottom, focusPaint);
		}
		if (left != templateRect.left) {
            canvas.drawLine(left, bottom, left, top, focusPaint);
		}
	}

	private void drawTexts(Canvas canvas, int offsetX, int offsetY, boolean clearEmpty) {
		List<TextItem> textItems = template.textItems;
		if (textItems != null) {
			// Loops over textRects, so textItems must have at least as many entries;
			// updateTextRects builds one rect per item.
			int n = textRects.size();
			for (int i = 0; i < n; i++) {
				TextItem item = textItems.get(i);
				// Font sizes are in template pixels and are scaled like the bounds; e.g. fontSize
				// 40 at scale 0.5 gives 20 px.
				float textSize = (float) (item.fontSize * scale);
				int color = Color.WHITE;
                try {
                    // item.color holds hex digits without '#'; if parsing fails the text stays
                    // white.
                    color = Color.parseColor("#" + item.color);
                } catch (Exception e) {
                }
                textPaint.reset();
                textPaint.setTextSize(textSize);
                textPaint.setColor(color);
                textPaint.setAntiAlias(true);
                textPaint.setTextAlign(Align.LEFT);
                textPaint.setTypeface(Typeface.create(item.fontName, item.bold ? Typeface.BOLD : Typeface.NORMAL));
				String text = texts.get(i);
				// Empty texts show the template's placeholder on screen, but render as nothing
				// when clearEmpty is set.
				if (StringUtils.isEmpty(text)) {
					text = clearEmpty ? "" : item.placeholder;
				}
				Rect rect = textRects.get(i);
                // The offsets move the view-space rect onto the target canvas; onDraw passes 0,0.
                Rect finalRect = new Rect(rect.left + offsetX, rect.top + offsetY,
                        rect.right + offsetX, rect.bottom + offsetY);
                if (item.vertical) {
                    drawVerticalText(canvas, finalRect, textPaint, text);
                } else {
                    drawHorizontalText(canvas, finalRect, textPaint, text);
                }
			}
		}
	}

    /**
     * One character per line, advancing by descent minus ascent. Drawing stops before a
     * character's box (down to fontMetrics.bottom) would cross rect.bottom; the first character is
     * checked too.
     */
    private void drawVerticalText(Canvas canvas, Rect rect, Paint paint, String text) {
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        float x = rect.left;
        // Starting at top minus fontMetrics.top, which is negative, puts the first glyph's highest
        // extent on the rect's top.
        float y = rect.top - fontMetrics.top;
        // The step per character is descent minus ascent; e.g. ascent -30 and descent 8 give 38
        // px.
        float advance = textPaint.descent() - textPaint.ascent();
        for (int j = 0, end = text.length(); j < end; j++) {
            if (y + fontMetrics.bottom > rect.bottom) {
                break;
            }
            canvas.drawText(String.valueOf(text.charAt(j)), x, y, textPaint);
            y += advance;
        }
    }

    private void drawHorizontalText(Canvas canvas, Rect rect, Paint paint, String text) {
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Centers the font box vertically, with leading as the box's bottom below rect.top; e.g.
        // rect height 100 and fontHeight 40 give leading 70, so the box spans 30 to 70 and the
        // baseline sits fontMetrics.bottom above 70.
        float leading = rect.height() - (rect.height() - fontHeight) / 2;
        float y = leading - fontMetrics.bottom + rect.top;
        // Text starts at rect.left; only what overflows the width is cut off.
        float totalWidth = paint.measureText(text);
        if (totalWidth > rect.width()) {
            // Assumes evenly wide characters: 10 chars measuring 200 px in a 150 px rect gives
            // floor(7.5) = 7 chars, which stay inside the rect.
            double index = Math.floor((double) (text.length() * rect.width()) / totalWidth);
            canvas.drawText(text, 0, (int) index, rect.left, y, paint);
        } else {
            canvas.drawText(text, 0, text.length(), rect.left, y, paint);
        }
    }

	private void updateLayout(boolean forceResetTexts) {
		// Works only once a template, its thumbnail and a nonzero view size all exist; of
		// setTemplate and onLayout, whichever runs last does the work.
		if (template == null || templateBitmap == null || viewHeight == 0 || viewWidth == 0) {
			return;
		}
		double wScale = 0, hScale = 0;
		int tWidth = templateBitmap.getWidth();
		int tHeight = templateBitmap.getHeight();
		int width, height;
		// Sideways rotation swaps the fitted width and height, but only for editable templates.
		if (isTextEditable() && rotation.isSideways()) {
			width = tHeight;
			height = tWidth;
		} else {
			width = tWidth;
			height = tHeight;
		}
		// The available area is the full width and the height between minTemplateTop and
		// bottomPadding.
		int templateAreaHeight = viewHeight - minTemplateTop - bottomPadding;
		int templateAreaWidth = viewWidth;
		wScale = templateAreaWidth / (double) width;
		hScale = templateAreaHeight / (double) height;
		// The smaller scale makes the whole template fit; e.g. a 600x800 thumbnail in a 1080x1200
		// area gives wScale 1.8 and hScale 1.5, so scale 1.5 and a 900x1200 rect starting 90 px
		// from the left.
		if (wScale < hScale) {
			scale = wScale;
		} else {
			scale = hScale;
		}
		int scaledWidth = (int) (width * scale);
		int scaledHeight = (int) (height * scale);
		// Centered horizontally, but pinned to minTemplateTop instead of centered vertically.
		templateLeftTop.set((templateAreaWidth - scaledWidth) / 2, minTemplateTop);
		templateRect.left = templateLeftTop.x;
		templateRect.top = templateLeftTop.y;
		templateRect.right = templateRect.left + scaledWidth;
		templateRect.bottom = templateRect.top + scaledHeight;
		// Text rects follow templateRect and scale, so they are rebuilt on each layout while text
		// editing is off.
		if (!textEnabled) {
			updateTextRects(forceResetTexts);
		}
		if (isTextEditable()) {
			templateMatrix.reset();
			float matrixScale;
			switch (rotation) {
			// At 90° the scaled bitmap turns clockwise about the origin into negative x, so
			// translating by templateRect.right brings its right edge onto the rect; the scale
			// uses tHeight because the bitmap's height becomes the displayed width.
			case DEGREE_90:
				matrixScale = templateRect.width() / (float) tHeight;
				templateMatrix.postScale(matrixScale, matrixScale);
				templateMatrix.postRotate(rotation.getDegrees());
				templateMatrix.postTranslate(templateRect.right, templateRect.top);
				break;
			// At 270° the bitmap turns into negative y, so it is moved to templateRect's left and
			// bottom.
			case DEGREE_270:
				matrixScale = templateRect.width() / (float) tHeight;
				templateMatrix.postScale(matrixScale, matrixScale);
				templateMatrix.postRotate(rotation.getDegrees());
				templateMatrix.postTranslate(templateRect.left, templateRect.bottom);
				break;
			default:
				// At 0° and 180° the bitmap turns about the center of a rect of templateRect's
				// size at the origin, then shifts onto templateRect; the scale uses the unrotated
				// width.
				matrixScale = templateRect.width() / (float) tWidth;
				templateMatrix.postScale(matrixScale, matrixScale);
				templateMatrix.postRotate(rotation.getDegrees(), templateRect.width() / 2, templateRect.height() / 2);
				templateMatrix.postTranslate(templateRect.left, templateRect.top);
				break;
			}
		} else {
			// Non-editable templates ignore rotation: they are scaled to the rect's width and
			// moved onto it.
			templateMatrix.reset();
			float matrixScale = templateRect.width() / (float) tWidth;
			templateMatrix.postScale(matrixScale, matrixScale);
			templateMatrix.postTranslate(templateRect.left, templateRect.top);
		}
		invalidate();
	}

	private void updateTextRects(boolean forceResetTexts) {
		textRects.clear();
		List<TextItem> textItems = template.textItems;
		if (textItems != null) {
			int i = 0;
			for (TextItem textItem : textItems) {
				Rect rect = new Rect();
				// Template-space bounds are scaled and offset into view coordinates; e.g.
				// bounds.left 100 at scale 1.5 with templateRect.left 90 gives 240.
				rect.left = (int) (templateRect.left + textItem.bounds.left * scale);
				rect.top = (int) (templateRect.top + textItem.bounds.top * scale);
				rect.right = (int) (templateRect.left + textItem.bounds.right * scale);
				rect.bottom = (int) (templateRect.top + textItem.bounds.bottom * scale);
				textRects.add(i, rect);
				// texts keeps an entry for each text item: existing entries survive unless
				// forceResetTexts is set, and entries past the item count are left in place.
				if (i < texts.size()) {
					String text = texts.get(i);
					if (forceResetTexts || StringUtils.isEmpty(text)) {
						texts.set(i, "");
					}
				} else {
					texts.add(i, "");
				}
				i++;
			}
		}
	}

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        return true;
    }

    @Override
    public void onReset() {
    }
}

/*
 * Displays a bitmap through an image matrix built from a rotation in 90° steps, a uniform scale
 * and a translation, and lets callers rotate, pinch-scale about a point, and drag the image within
 * limits. imageRect tracks the displayed image in the parent's coordinates, with the bounds
 * recorded in onLayout, and translateImage clamps drags against those bounds and an optional
 * restricted rect. setImageBitmap sets layoutPending, so the next onLayout fits the image to the
 * view width. Saved state restores scale, rotation and translation, and a later changed layout
 * with no pending fit reapplies them. getCurrentRotateBitmap crops the transformed image to the
 * part inside the view.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ZoomRotateImageView extends ImageView {
	/**
	 * 限制区域，图像不能进入限制区域
	 */
	private final RectF restrictedRect = new RectF();
	private PointF focusPoint;
	/**
	 * Current total scale; minScale is the fit-to-width scale and the lower limit in scaleAt.
	 */
	private float scale;
	private float minScale;
	/** 已经旋转角度 */
	private int rotation = 0;
	/** 是否需要恢复图像状态 */
	private boolean restorePending = false;
	/** 加载原始图像后进行一次布局标记 */
	private boolean layoutPending = false;
	private int bitmapWidth, bitmapHeight;
	private int viewWidth, viewHeight;
	/**
	 * View edges in the parent's coordinates from the last onLayout; imageRect uses the same
	 * coordinates.
	 */
	private int boundLeft, boundRight, boundTop, boundBottom;
	/**
	 * Height of the image at the fit scale, used as the bottom reference when clamping drags.
	 */
	private float scaledHeight;
	/**
	 * Offset applied after rotation and scale, in the view's own coordinates.
	 */
	private float translateX;
	private float translateY;
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Image extent in parent coordinates; reset to the view bounds whenever the image is refitted.
	 */
	private final RectF imageRect = new RectF();
	private Bitmap sourceBitmap;

	public ZoomRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = right - left;
		int h = bottom - top;
		// 上次未完成的重新计算view大小
		if (layoutPending) {
			boundLeft = left;
			boundRight = right;
			boundBottom = bottom;
			boundTop = top;
			imageRect.set(boundLeft, boundTop, boundRight, boundBottom);
			viewWidth = w;
			viewHeight = h;
			layoutPending = false;
			// Fitting a newly set bitmap overrides any restored transform, so restorePending is
			// dropped.
			fitToView();
			restorePending = false;
		} else if (changed) {
			boundLeft = left;
			boundRight = right;
			boundBottom = bottom;
			boundTop = top;
			imageRect.set(boundLeft, boundTop, boundRight, boundBottom);
			// Same size: the current transform still fits, so it is only reapplied.
			if (w == viewWidth && h == viewHeight) {
				applyMatrix();
			} else {
				// A size change refits the image unless state was just restored, whose saved
				// transform is kept.
				if (restorePending) {
					viewWidth = w;
					viewHeight = h;
					applyMatrix();
				} else {
					viewWidth = w;
					viewHeight = h;
					fitToView();
				}
			}
			restorePending = false;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return new SaveState(superState, scale, minScale, rotation, translateX, translateY);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast requires the SaveState written by onSaveInstanceState.
		SaveState saveState = (SaveState) state;
		super.onRestoreInstanceState(saveState.getSuperState());
		scale = saveState.scale;
		minScale = saveState.minScale;
		rotation = saveState.rotation;
		translateX = saveState.translateX;
		translateY = saveState.translateY;
		// Only the next changed layout without a pending fit applies these values.
		restorePending = true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null bitmap is ignored, and the current image stays.
		if (bitmap != null) {
			restorePending = false;
			// The fit waits for the next onLayout, which knows the view size.
			layoutPending = true;
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			sourceBitmap = bitmap;
			super.setImageBitmap(sourceBitmap);
		}
	}

	public void rotate90() {
		// Each call turns the image 90° clockwise and refits it to the view width, dropping zoom
		// and drag; e.g. a 1000x2000 bitmap in a 1080 px view at 90° gets scale 1080/2000 = 0.54
		// and scaledHeight 540.
		rotation = (rotation + 90) % 360;
		scale = getScale();
		if (rotation == 90 || rotation == 270) {
			scaledHeight = bitmapWidth * scale;
		} else {
			scaledHeight = bitmapHeight * scale;
		}
		initTranslate();
		imageRect.set(boundLeft, boundTop, boundRight, boundBottom);
		applyMatrix();
	}

	public void scaleAt(float scale, PointF focus) {
		// Zooming below minScale snaps back to the fitted position instead of stopping at the
		// focus.
		if (this.scale * scale < minScale) {
			this.scale = minScale;
			initTranslate();
			imageRect.set(boundLeft, boundTop, boundRight, boundBottom);
		} else {
			focusPoint = focus;
			// imageRect is in the parent's coordinates, the focus in the view's own.
			float cx = imageRect.centerX() - boundLeft, cy = imageRect.centerY() - boundTop;
			float w = imageRect.width(), h = imageRect.height();
			// The image center and the translation are both scaled about the focus, so a point d
			// away from it ends up d*scale away; e.g. a center 100 px right of the focus at factor
			// 2 moves to 200 px right.
			float ofx = cx - focusPoint.x;
			float ofy = cy - focusPoint.y;
			cx = ofx * scale + focusPoint.x;
			cy = ofy * scale + focusPoint.y;
			float left = cx - w * scale / 2 + boundLeft;
			float top = cy - h * scale / 2 + boundTop;
			float right = cx + w * scale / 2 + boundLeft;
			float bottom = cy + h * scale / 2 + boundTop;
			imageRect.set(left, top, right, bottom);
			ofx = translateX - focusPoint.x;
			ofy = translateY - focusPoint.y;
			translateX = ofx * scale + focusPoint.x;
			translateY = ofy * scale + focusPoint.y;
			// The factor multiplies the running total, so per-step pinch ratios compose.
			this.scale = this.scale * scale;
		}
		applyMatrix();
	}

	public void setRestrictedRect(RectF rect) {
		restrictedRect.set(rect);
	}

	/**
	 * 判断是否设置了限制区域
	 */
	public boolean hasRestrictedRect() {
		// Any positive edge counts as set; a rect with no positive edge counts as unset.
		if (restrictedRect.left > 0 || restrictedRect.right > 0 || restrictedRect.top > 0
				|| restrictedRect.bottom > 0) {
			return true;
		}
		return false;
	}

	public void translateImage(float x, float y) {
		// The image may not leave a gap at either side of the view; e.g. with the left edge at
		// boundLeft - 50, x = 80 is cut to 50.
		if (imageRect.left + x > boundLeft) {
			x = boundLeft - imageRect.left;
		} else if (imageRect.right + x < boundRight) {
			x = boundRight - imageRect.right;
		}
		float fittedBottom = boundTop + scaledHeight, fittedTop = boundTop;
		// The top may move down only to the larger of restrictedRect.top and the view's top.
		float topLimit = restrictedRect.top > fittedTop ? restrictedRect.top : fittedTop;
		if (imageRect.top + y > topLimit) {
			y = topLimit - imageRect.top;
		} else {
			// The bottom may not rise above the smaller of the fitted bottom and the restricted
			// bottom; if the current height reaches past the restricted bottom while the fitted
			// image does not, the restricted bottom applies.
			float bottomLimit = boundTop + restrictedRect.bottom;
			if (fittedBottom < bottomLimit) {
				bottomLimit = fittedBottom;
			}
			float h = 0;
			// h is the current displayed height, taken from the bitmap width when the image is
			// turned sideways.
			if (rotation == 90 || rotation == 270) {
				h = h + bitmapWidth * scale;
			} else {
				h = h + bitmapHeight * scale;
			}
			if (fittedTop + h > boundTop + restrictedRect.bottom && fittedBottom < boundTop + restrictedRect.bottom) {
				bottomLimit = boundTop + restrictedRect.bottom;
			}
			if (imageRect.top + h + y < bottomLimit) {
				y = bottomLimit - (imageRect.top + h);
			}
		}
		imageRect.offset(x, y);
		translateX += x;
		translateY += y;
		applyMatrix();
	}

	/**
	 * Renders through drawMatrix, then takes the part inside the view, capped at viewWidth x
	 * viewHeight. A photo dragged below the view's top (down to the restricted area's top) is
	 * drawn that far down, and the strip above it stays transparent.
	 */
	public Bitmap getCurrentRotateBitmap() {
		Bitmap bitmap = Bitmap
				.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), drawMatrix, true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Each size is the image's extent from the view's top-left, capped at the view size; e.g.
		// the left edge at boundLeft - 100 with a 1200 px transformed width gives 1100, capped to
		// a viewWidth of 1080.
		Bitmap cropped = Bitmap.createBitmap(
				(int) (imageRect.left + w - boundLeft > viewWidth ? viewWidth : imageRect.left + w - boundLeft),
				(int) (h + imageRect.top - boundTop > viewHeight ? viewHeight : h + imageRect.top - boundTop),
				Bitmap.Config.ARGB_8888);
		new Canvas(cropped).drawBitmap(bitmap, imageRect.left - boundLeft, imageRect.top - boundTop, null);
		// createBitmap may return the source itself, which the view still shows, so only a
		// separate copy is recycled.
		if (bitmap != sourceBitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return cropped;
	}

	/**
	 * 将图像变换应用到Imageview的Matrix上进而影响绘制结果
	 */
	private void applyMatrix() {
		// The order matters: rotate about the origin, then scale, then translate, with
		// initTranslate supplying the offset that brings a rotated image back into view.
		drawMatrix.reset();
		drawMatrix.postRotate(rotation);
		drawMatrix.postScale(scale, scale);
		drawMatrix.postTranslate(translateX, translateY);
		setImageMatrix(drawMatrix);
	}

	private void initTranslate() {
		if (rotation == 90) { // 图像转换图应该根据旋转角度来设置基准
			// At 90° the rotated image lies left of the origin, so it is shifted by viewWidth,
			// which equals its scaled width at the fit scale.
			translateX = viewWidth;
			translateY = 0;
		} else if (rotation == 180) {
			translateX = viewWidth;
			translateY = bitmapHeight * scale;
		} else if (rotation == 270) {
			translateX = 0;
			translateY = bitmapWidth * scale;
		} else {
			translateX = 0;
			translateY = 0;
		}
	}

	private void fitToView() {
		// If any dimension is zero, scale is left unchanged.
		if (viewWidth == 0 || viewHeight == 0 || bitmapHeight == 0 || bitmapWidth == 0) {
			return;
		}
		drawMatrix.reset();
		// Refitting always resets the rotation to 0.
		rotation = 0;
		drawMatrix.postRotate(rotation);
		scale = getScale();
		drawMatrix.postScale(scale, scale);
		initTranslate();
		drawMatrix.postTranslate(translateX, translateY);
		setImageMatrix(drawMatrix);
		// Recorded for the bottom clamp in translateImage.
		scaledHeight = bitmapHeight * scale;
	}

	private float getScale() { // 根绝试图宽度自定义
		int bw = bitmapWidth;
		if (rotation == 90 || rotation == 270) {
			bw = bitmapHeight;
		}
		// As a side effect, minScale becomes the fit-to-width scale for the current rotation; e.g.
		// a 1080 px view and a 2160 px wide bitmap give 0.5.
		minScale = 1.0f * viewWidth / bw;
		return minScale;
	}

    static class SaveState extends View.BaseSavedState {
        float scale;
        float minScale;

        public static final Parcelable.Creator CREATOR = new ZoomRotateSavedStateCreator();
        int rotation;
        float translateX;
        float translateY;

        SaveState(Parcelable superState, float scale, float minScale, int rotation, float translateX,
                float translateY) {
            super(superState);
            this.scale = scale;
            this.minScale = minScale;
            this.rotation = rotation;
            this.translateX = translateX;
            this.translateY = translateY;
        }

        SaveState(Parcel in) {
            super(in);
            this.scale = in.readFloat();
            this.minScale = in.readFloat();
            this.rotation = in.readInt();
            this.translateX = in.readFloat();
            this.translateY = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor reads: scale, minScale, rotation,
            // translateX, translateY; changing one side means changing the other.
            super.writeToParcel(dest, flags);
            dest.writeFloat(this.scale);
            dest.writeFloat(this.minScale);
            dest.writeInt(this.rotation);
            dest.writeFloat(this.translateX);
            dest.writeFloat(this.translateY);
        }
    }
}

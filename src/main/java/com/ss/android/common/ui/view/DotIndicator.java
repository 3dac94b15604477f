/*
 * A custom view that sizes itself to a row of count circles and paints them centred, highlighting
 * the dot at index current. update() is the only way to change what is drawn: it stores both
 * values, then requests a new layout and a redraw. Radius and gap are fixed at construction in
 * density-independent units.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.newmedia.R;

/**
 * A row of page dots, the current one in the selected colour.
 */
public class DotIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int current;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes convert from dp to pixels, so at density 2 the radius is 6 px and the gap is 16
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void update(int count, int current) {
        this.count = count;
        this.current = current;
        // requestLayout is needed because the measured width depends on count; invalidate alone
        // would redraw at the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width is the dots plus the gaps between them: 3 dots at radius 6 and gap 16
        // give 36 + 32 = 68 px plus padding, and 0 dots give padding only. resolveSize lets the
        // parent's spec cap or fix the result.
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        // The row is centred in the full view width and x starts at the first dot's centre; a
        // current outside 0..count-1 leaves every dot unselected.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == current ? R.color.dot_select_color : R.color.dot_unselect_color));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}

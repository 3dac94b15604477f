/*
 * An EditText that calls its DismissListener when, after the first layout, a measure pass offers
 * more height than the view currently has. It keeps its starting text size and last measured width
 * in package-visible fields, and attaches an AutoSizeTextWatcher given this view.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class ImeCloseEditText extends EditText {

    float lastMeasuredWidth;

    float initialTextSize = getTextSize();

    private DismissListener imeCloseListener;

    public ImeCloseEditText(Context context) {
        this(context, null, 0);
    }

    public ImeCloseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImeCloseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new AutoSizeTextWatcher(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int height = getHeight();
        // Before the first layout, getHeight() is 0, so the first measure never fires the
        // listener.
        if (height > 0) {
            if (height < heightSize && imeCloseListener != null) {
                imeCloseListener.onDismiss();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lastMeasuredWidth = getMeasuredWidth();
    }

    public void setImeCloseListener(DismissListener listener) {
        this.imeCloseListener = listener;
    }
}

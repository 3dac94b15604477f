/*
 * A TwoWayView with both scroll bars hidden and over-scroll turned off from construction;
 * everything else comes from TwoWayView.
 */
package com.ss.android.picture.fun.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TemplateListView extends TwoWayView {

    public TemplateListView(Context context) {
        this(context, null);
    }

    public TemplateListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

}

/*
 * Swaps a view's background resource while keeping the padding the view had.
 */
package com.ss.android.common.util;

import android.view.View;

public class ViewUtils {

    /** Changes a view's background without losing the padding it had. */
    public static void setBackgroundResource(View view, int resId) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // A background drawable can carry its own padding and replace the view's, so the saved
        // values are put back afterwards.
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}

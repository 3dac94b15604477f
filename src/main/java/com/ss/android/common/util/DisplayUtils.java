/*
 * Copies the display's pixel width and height into a Point supplied by the caller, so one object
 * can be reused.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /** Fills out with the screen's width (x) and height (y) in pixels. */
    public static void getScreenSize(Context context, Point out) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap when the screen
        // rotates.
        out.x = metrics.widthPixels;
        out.y = metrics.heightPixels;
    }
}

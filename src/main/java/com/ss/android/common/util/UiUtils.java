/*
 * Screen helpers: short and long toasts from resources or text, dip and pixel conversion by the
 * display density, and the status bar height read from the platform's dimension resource.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class UiUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /** An error stays on screen longer than a plain notice. */
    public static void showErrorToast(Context context, int resId) {
        // This is the same call as showLongToast; only the name differs.
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static float dip2Px(Context context, float dip) {
        // Scales by the density, so at density 2.0, 16 dip gives 32 px; pxToDip divides by the
        // same factor.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Height of the system status bar in pixels, 0 when the platform does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no such resource exists, and the next line turns that into
        // a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

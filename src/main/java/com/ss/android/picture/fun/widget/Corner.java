/*
 * Four sticker corners, used as keys when setting corner listeners.
 */
package com.ss.android.picture.fun.widget;

public enum Corner {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}

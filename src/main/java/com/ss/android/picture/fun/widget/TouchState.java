/*
 * Sticker touch phases; in INIT, BitmapStickers recomputes its base scale.
 */
package com.ss.android.picture.fun.widget;

public enum TouchState {
    INIT, CLICK, DRAG, SCALE_ROTATE, DEFAULT
}

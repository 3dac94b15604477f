/*
 * Plain constants without fields or methods, declared CLICK, DRAG, SCALE.
 */
package com.ss.android.picture.fun.widget;

/**
 * What the current touch on the template view does: open a text slot, drag or pinch.
 */
enum TouchMode {
    CLICK, DRAG, SCALE
}

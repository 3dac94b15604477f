/*
 * A callback with a single method; the coordinates stay as unrounded float pixels.
 */
package com.ss.android.picture.fun.widget;

/**
 * A touch down on the template view outside its text slots, at view coordinates.
 */
public interface OnTemplateClickListener {
    void onTemplateClick(float x, float y);
}

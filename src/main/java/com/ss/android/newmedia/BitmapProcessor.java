/*
 * One step that maps a bitmap to a processed bitmap.
 */
package com.ss.android.newmedia;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}

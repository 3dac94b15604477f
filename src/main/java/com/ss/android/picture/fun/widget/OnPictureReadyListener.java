package com.ss.android.picture.fun.widget;

import android.graphics.Bitmap;

/**
 * The callback interface for receiving taken photos.
 */
public interface OnPictureReadyListener {

    /**
     * flip is true for any camera other than the back one.
     */
    void onPictureReady(Bitmap bmp, boolean flip);
}

package com.ss.android.picture.fun.widget;

import android.graphics.Bitmap;

/**
 * The callback interface for receiving taken photos.
 */
public interface OnPictureReadyListener {

    /**
     * flip is true for the front camera.
     */
    void onPictureReady(Bitmap bmp, boolean flip);
}

package com.ss.android.picture.fun.util;

import android.graphics.Bitmap;

/**
 * onCaptureStarted follows each non-null capture. onPictureReady receives only non-null crop
 * results.
 */
public interface PictureListener {

    void onPictureReady(Bitmap pic);

    void onCaptureStarted();


}

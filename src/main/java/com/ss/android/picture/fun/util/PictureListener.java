package com.ss.android.picture.fun.util;

import android.graphics.Bitmap;

/**
 * onCaptureStarted follows each non-null capture. onPictureReady then receives the crop result,
 * null when the crop failed.
 */
public interface PictureListener {

    void onPictureReady(Bitmap pic);

    void onCaptureStarted();


}

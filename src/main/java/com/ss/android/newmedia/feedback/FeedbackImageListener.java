/*
 * Callback through which FeedbackListAdapter passes a tapped image's URL and bitmap to its owner.
 */
package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;

/**
 * Told when the user taps an image of the feedback list.
 */
public interface FeedbackImageListener {
    void onImageEdited(String tag, String path, Bitmap bm);
}

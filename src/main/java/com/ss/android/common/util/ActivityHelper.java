/*
 * A Handler that passes each message on to an ImageEditCallback held through a WeakReference. The
 * constructor without a Looper binds to the calling thread's looper; the other binds to the given
 * one. The callback can be collected while messages are queued, and later messages are then
 * silently discarded.
 */
package com.ss.android.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that forwards its messages to a callback it holds weakly, so a pending message
 * does not keep an activity or fragment alive; messages arriving after the callback is gone
 * are dropped.
 */
public class ActivityHelper extends Handler {

    private final WeakReference<ImageEditCallback> callbackRef;

    public ActivityHelper(ImageEditCallback callback) {
        this.callbackRef = new WeakReference<ImageEditCallback>(callback);
    }

    public ActivityHelper(Looper looper, ImageEditCallback callback) {
        super(looper);
        this.callbackRef = new WeakReference<ImageEditCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // The referent is read once into a local, so it cannot be cleared between the null check
        // and the call.
        ImageEditCallback callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.handleMessage(msg);
        }
    }
}

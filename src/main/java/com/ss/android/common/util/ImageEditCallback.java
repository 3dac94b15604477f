/*
 * Single-method target for the messages an ActivityHelper forwards.
 */
package com.ss.android.common.util;

import android.os.Message;

/** Receiver of the messages of an ActivityHelper. */
public interface ImageEditCallback {
    void handleMessage(Message msg);
}

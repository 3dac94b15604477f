/*
 * Single-method callback with no arguments or result, used for push checks at resume time.
 */
package com.ss.android.common.push;

/**
 * Asked to check the push service when the app comes back to the foreground.
 */
public interface PushCheckListener {
    void onResumeCheck();
}

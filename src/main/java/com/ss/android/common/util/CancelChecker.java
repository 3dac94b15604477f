/*
 * One-way flag: because it is volatile, cancel() from any thread is seen by isCanceled(), and it
 * never resets.
 */
package com.ss.android.common.util;

/** Cancel token handed to downloads; a download checks it and stops once cancel() was called. */
public class CancelChecker {

    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

/*
 * Single-method callback that reports success as a boolean together with the account type.
 */
package com.ss.android.common.push;

/**
 * Receives the outcome of a push registration for an account type.
 */
public interface PushResultListener {
    void onResult(boolean result, int accountType);
}

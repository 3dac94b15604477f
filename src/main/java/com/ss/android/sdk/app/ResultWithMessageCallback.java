/*
 * Like ResultCallback, but also carries an error message text alongside the tip id.
 */
package com.ss.android.sdk.app;

public interface ResultWithMessageCallback
{
    public void onResultWithMessage(boolean result, int tipsId, String errorMessage);
}

/*
 * Callback receiving a success flag and the string resource id of a tip to show.
 */
package com.ss.android.sdk.app;

public interface ResultCallback
{
    public void onResult(boolean result, int tipsId);
}

/*
 * Single-method callback that tells its listener some piece of work has finished.
 */
package com.ss.android.newmedia;

public interface Finishable
{

    public abstract void onFinished();
}

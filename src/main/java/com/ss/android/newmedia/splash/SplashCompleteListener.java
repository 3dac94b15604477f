/*
 * Callback with a single onComplete notification that takes no arguments.
 */
package com.ss.android.newmedia.splash;

public interface SplashCompleteListener {
    void onComplete();
}

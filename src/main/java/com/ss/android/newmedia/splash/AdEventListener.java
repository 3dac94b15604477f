/*
 * Empty marker interface; SplashController implements it and keeps one as its listener.
 */
package com.ss.android.newmedia.splash;

public interface AdEventListener {
}

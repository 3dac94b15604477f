package com.ss.android.newmedia.splash;

import com.ss.android.common.BaseThread;

/**
 * Runs requestAd on a BaseThread; delay is passed as the first argument, where it becomes the bh
 * query parameter.
 */
class SplashAdThread extends BaseThread
{

    final int delay;
    final boolean fitScreen;
    final SplashAdManager manager;

    SplashAdThread(SplashAdManager splashadmanager, String s, int i, boolean flag)
    {
        super(s);
        manager = splashadmanager;
        delay = i;
        fitScreen = flag;
    }

    @Override
    public void run()
    {
        manager.requestAd(delay, fitScreen);
    }
}

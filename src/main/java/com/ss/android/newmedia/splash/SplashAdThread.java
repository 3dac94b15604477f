package com.ss.android.newmedia.splash;

import com.ss.android.common.BaseThread;

/**
 * Runs requestAd on a BaseThread; bannerHeight is passed as the first argument, where it becomes
 * the bh query parameter.
 */
class SplashAdThread extends BaseThread
{

    final int bannerHeight;
    final boolean fitScreen;
    final SplashAdManager manager;

    SplashAdThread(SplashAdManager manager, String name, int bannerHeight, boolean fitScreen)
    {
        super(name);
        this.manager = manager;
        this.bannerHeight = bannerHeight;
        this.fitScreen = fitScreen;
    }

    @Override
    public void run()
    {
        manager.requestAd(bannerHeight, fitScreen);
    }
}

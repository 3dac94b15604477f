/*
 * Background task that prepares the image of every splash ad, and then of every bound app item,
 * through SplashAdManager.prepareAdImage, counting the successes. Network state is checked again
 * before each item, so when offline each list stops after its first prepared image instead of
 * trying the rest.
 */
package com.ss.android.newmedia.splash;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.CacheSizeCallback;

import java.util.List;

class SplashCheckTask extends SplashThread {
    final List ads;
    final List adItems;
    final CacheSizeCallback callback;
    final SplashAdManager manager;

    SplashCheckTask(SplashAdManager manager, List ads, CacheSizeCallback callback, List adItems) {
        super();
        this.manager = manager;
        this.ads = ads;
        this.callback = callback;
        this.adItems = adItems;
    }

    @Override
    public void performTask() {
        boolean hasNetConnection;
        int count = 0;
        for (SplashAd ad : (List<SplashAd>) this.ads) {
            hasNetConnection = NetworkUtils.isNetworkAvailable(this.manager.appContext);
            if (this.manager.prepareAdImage(this.callback, ad.url)) {
                count++;
            }
            // Without a network connection, stop after the first prepared image
            if (!hasNetConnection && count > 0) {
                break;
            }
        }
        int appCount = 0;
        for (AdBindItem item : (List<AdBindItem>) this.adItems) {
            // The app list follows the same rule with its own count, so a success in the ad list
            // does not stop it early.
            hasNetConnection = NetworkUtils.isNetworkAvailable(this.manager.appContext);
            if (this.manager.prepareAdImage(this.callback, item.imageUrl)) {
                appCount++;
            }
            if (!hasNetConnection && appCount > 0) {
                break;
            }
        }
    }
}

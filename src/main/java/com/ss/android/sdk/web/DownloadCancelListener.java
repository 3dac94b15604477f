/*
 * A dialog button listener that declines a splash ad's download. It sends message 102 to the
 * splash activity's handler without downloading anything, and logs a download_cancel event with
 * the ad's id.
 */
package com.ss.android.sdk.web;

import android.content.DialogInterface;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.newmedia.splash.SplashAd;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;
    final SplashAd ad;

    DownloadCancelListener(BaseSplashActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handler.sendEmptyMessage(102);
        Analytics.onEvent(activity, "splash_ad", "download_cancel", ad.id, 0);
    }
}

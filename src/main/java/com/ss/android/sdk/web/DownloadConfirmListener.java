/*
 * A dialog button listener that keeps the splash activity and the ad it confirms.
 */
package com.ss.android.sdk.web;

import android.content.DialogInterface;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.newmedia.splash.SplashAd;

/**
 * Confirms the download of a splash app ad, as the no-alert path of onSplashClick does at once.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;
    final SplashAd ad;

    DownloadConfirmListener(BaseSplashActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the download, using the ad's app name as the file name. It then sends the same
        // message 102 as the cancel button, so the handler gets one message whichever button is
        // pressed.
        AppUtils.downloadFile(ad.downloadUrl, ad.appName, activity, true);
        activity.handler.sendEmptyMessage(102);
        // The logged event differs from the cancel path only in its label.
        Analytics.onEvent(activity, "splash_ad", "download_confirm", ad.id, 0);
    }
}

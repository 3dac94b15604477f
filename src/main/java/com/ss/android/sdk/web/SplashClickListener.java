/*
 * A view click listener that passes the ad it was built with to the splash activity's
 * onSplashClick, so each listener serves exactly one ad.
 */
package com.ss.android.sdk.web;

import android.view.View;

import com.ss.android.newmedia.splash.SplashAd;

class SplashClickListener implements View.OnClickListener {
    final BaseSplashActivity activity;
    final SplashAd ad;

    SplashClickListener(BaseSplashActivity activity, SplashAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        activity.onSplashClick(ad);
    }
}

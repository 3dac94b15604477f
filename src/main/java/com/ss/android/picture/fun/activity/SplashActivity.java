/*
 * Splash screen whose only override gives BaseSplashActivity an intent that opens MainActivity.
 */
package com.ss.android.picture.fun.activity;

import android.content.Intent;

import com.ss.android.sdk.web.BaseSplashActivity;

public final class SplashActivity extends BaseSplashActivity {

    @Override
    protected Intent getMainIntent() {
        return new Intent(this, MainActivity.class);
    }
}

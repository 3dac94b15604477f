/*
 * The decision is read from networkAllowed when the dialog closes, not from a button. Any way of
 * closing the dialog, back included, therefore leads to the same outcome.
 */
package com.ss.android.sdk.web;

import android.content.DialogInterface;

/**
 * Closes the network consent dialog: with consent the splash goes on, without it ("quit") the
 * app ends.
 */
class NetworkDismissListener implements DialogInterface.OnDismissListener {
    final BaseSplashActivity activity;

    NetworkDismissListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.networkAllowed) {
            // Splash setup runs before the delayed check is scheduled.
            activity.initSplashOnce();
            activity.scheduleDelayedCheck();
        } else {
            activity.finish();
        }
    }
}

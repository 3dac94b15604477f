/*
 * Sends message 101 to the splash activity's handler whenever the dialog closes, whether a button
 * or back closed it.
 */
package com.ss.android.sdk.web;

import android.content.DialogInterface;

/**
 * The shortcut dialog replaced the delayed check; closing it runs that check now.
 */
class ShortcutDismissListener implements DialogInterface.OnDismissListener {
    final BaseSplashActivity activity;

    ShortcutDismissListener(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.handler.sendEmptyMessage(101);
    }
}

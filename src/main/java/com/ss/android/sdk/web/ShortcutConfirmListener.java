/*
 * Builds a launcher intent for the splash activity's own class. It broadcasts an INSTALL_SHORTCUT
 * request carrying that intent together with the app's label and icon.
 */
package com.ss.android.sdk.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Asks the home screen for a shortcut that starts this splash as the launcher does.
 */
class ShortcutConfirmListener implements DialogInterface.OnClickListener {
    final BaseSplashActivity activity;
    final Context context;

    ShortcutConfirmListener(BaseSplashActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // The class is taken from the running activity, so for a subclass the shortcut starts that
        // subclass.
        launch.setClassName(context, activity.getClass().getName());
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        // Asks the launcher not to add a second shortcut when one already exists.
        shortcut.putExtra("duplicate", false);
        // The request is only broadcast; no answer is read back.
        context.sendBroadcast(shortcut);
    }
}

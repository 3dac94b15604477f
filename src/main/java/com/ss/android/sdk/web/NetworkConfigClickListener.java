package com.ss.android.sdk.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ss.android.common.util.SharedPrefsCompat;

class NetworkConfigClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final BaseSplashActivity activity;

    NetworkConfigClickListener(BaseSplashActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The in-memory flag is set first and then saved under "allow_network" in the
        // "use_network_config" preferences, so later reads of either agree.
        activity.networkAllowed = true;
        SharedPreferences.Editor editor = context.getSharedPreferences("use_network_config", Context.MODE_PRIVATE).edit();
        editor.putBoolean("allow_network", activity.networkAllowed);
        SharedPrefsCompat.apply(editor);
    }
}

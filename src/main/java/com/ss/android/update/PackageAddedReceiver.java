/*
 * Listens for package-installed broadcasts and posts message 11 to the given handler when the
 * added package matches the one it was built for. UpdatePluginBase registers it for the market
 * package and unregisters it while handling 11.
 */
package com.ss.android.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.common.util.AppLogger;

class PackageAddedReceiver extends BroadcastReceiver {
    private final String packageName;
    final Handler handler;

    public PackageAddedReceiver(String pkgName, Handler messageHandler) {
        packageName = pkgName;
        handler = messageHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An empty packageName can never match, so nothing is posted.
        if (intent == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        String action = intent.getAction();
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            try {
                String dataStr = intent.getDataString();
                AppLogger.info("UpdatePluManager", "market package added: "
                        + dataStr);

                // "package:"
                dataStr = dataStr.substring(8);
                // For example, "package:com.example.market" becomes "com.example.market" before
                // the comparison. A null data string throws and is swallowed.
                if (packageName.equals(dataStr)) {
                    handler.sendEmptyMessage(11);
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Opens an installed app through its launch intent and passes extras naming this app's package.
 * The extra set it uses depends on that app's installed versionCode. create returns an instance
 * only when the static minVersion is positive. That value becomes startType, which is sent in both
 * extra sets.
 */
package com.ss.android.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class InstalledAppPlugin extends UpdatePluginBase {
    private static int minVersion = -1;
    final int startType;

    static UpdatePluginBase create(int pluginId, Context context,
            String title, String packageName, String marketId,
            int versionCode) {
        // The initial -1, or 0, yields null, so the factory leaves slot 4 empty.
        if (minVersion <= 0) {
            return null;
        }

        return new InstalledAppPlugin(pluginId, context, title,
                packageName, marketId, versionCode, minVersion);
    }

    private InstalledAppPlugin(int pluginId, Context context,
            String title, String packageName, String marketId, int versionCode,
            int minver) {
        super(pluginId, context, title, packageName, marketId, versionCode);
        startType = minver;
    }

    private boolean isLegacyVersion(Context context) {
        // Starts true so that a package that cannot be found gets the legacy extras.
        boolean legacy = true;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            // For example, versionCode 199800 takes the legacy extras, while 199801 and above take
            // the newer set.
            legacy = pinfo.versionCode < 199801;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return legacy;
    }

    @Override
    protected Intent buildIntent(String pkgName, int versionCode) {
        final PackageManager pm = context.getPackageManager();
        // packageName is the market package given to the factory, while pkgName is this app's
        // package as passed by openMarket.
        Intent it = pm.getLaunchIntentForPackage(packageName);
        if (isLegacyVersion(context)) {
            it.putExtra("activityKey", "appInfo");
            it.putExtra("search_content", pkgName);

            it.putExtra("startype", startType);
        } else {
            it.putExtra("from_out_side_start_type", startType);
            it.putExtra("start_activity_index", 30);
            it.putExtra("from_out_side", context.getPackageName());
            it.putExtra("pkg_name", pkgName);
            it.putExtra("auto_download", true);
        }
        return it;
    }
}

package com.ss.android.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.StringUtils;

public class UpdatePluginFactory {
    static String packageName;
    static int versionCode;
    /**
     * Indexed by pluginId 1..4, and slot 0 is never used. A plugin is cached the first time it is
     * created and then returned on later calls whatever title or market package they pass.
     */
    static final UpdatePluginBase[] plugins = new UpdatePluginBase[5];
    static boolean initialized = false;

    /**
     * @param pluginId 取值范围[1, 4]
     * @param marketPackage the market app's package name (the plugin checks, launches and awaits
     *            it); this app's own package goes into the market's details page.
     */
    public static UpdatePluginBase getPlugin(Context context, int pluginId,
            String title, String marketPackage) {
        // Invalid ids, or an empty title or market package, return null before anything is read or cached.
        if (pluginId <= 0 || pluginId > 4
                || StringUtils.isEmpty(title)
                || StringUtils.isEmpty(marketPackage)) {
            return null;
        }

        // Reads this app's package name and versionCode only once. A failed lookup leaves
        // versionCode at 0 and is not retried.
        if (!initialized) {
            try {
                PackageManager pm = context.getPackageManager();
                packageName = context.getPackageName();

                PackageInfo pinfo = pm.getPackageInfo(
                        context.getPackageName(), 0);
                if (pinfo != null) {
                    versionCode = pinfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.d("UpdatePluMgrFactory", "initialize exception: " + e);
            }

            initialized = true;
        }

        UpdatePluginBase plugin = plugins[pluginId];
        if (plugin == null) {
            switch (pluginId) {
            case 1:
                plugin = HiMarketPlugin.create(pluginId, context, title,
                        marketPackage, packageName, versionCode);
                break;
            case 2:
                plugin = Market91Plugin.create(pluginId, context, title,
                        marketPackage, packageName, versionCode);
                break;
            case 3:
                plugin = WandoujiaPlugin.create(pluginId, context, title,
                        marketPackage, packageName, versionCode);
                break;
            case 4:
                plugin = InstalledAppPlugin.create(pluginId, context, title, 
                        marketPackage, packageName, versionCode);
                break;

            default:
                break;
            }

            // A null result is not cached, so creation is tried again on the next call.
            if (plugin != null)
                plugins[pluginId] = plugin;
        }
        return plugin;
    }
}

package com.ss.android.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.common.util.StringUtils;

public class HiMarketPlugin extends UpdatePluginBase {
    private static String cachedAppId = null;
    private static String cachedAppSecret = null;
    final String appId;
    final String appSecret;

    static UpdatePluginBase create(int pluginId, Context context,
            String title, String packageName, String marketId, int versionCode) {
        // A null result is not cached by UpdatePluginFactory, so slot 1 stays empty and creation
        // is tried again on the next call.
        if (StringUtils.isEmpty(cachedAppId)
                || StringUtils.isEmpty(cachedAppSecret)) {
            return null;
        }

        return new HiMarketPlugin(pluginId, context, title, packageName, marketId, 
                versionCode, cachedAppId, cachedAppSecret);
    }

    private HiMarketPlugin(int pluginId, Context context, String title,
            String packageName, String marketId, int versionCode, String cachedId, String cachedSecret) {
        super(pluginId, context, title, packageName, marketId, versionCode);
        appId = cachedId;
        appSecret = cachedSecret;
    }

    @Override
    protected Intent buildIntent(String pkgName, int versionCode) {
        // pkgName arrives from openMarket as marketId, which the factory fills with this app's own
        // package, so the page shown is for this app.
        Uri uri = Uri.parse("himarket://details?id=" + pkgName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}

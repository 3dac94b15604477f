package com.ss.android.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.common.util.StringUtils;

/**
 * 豌豆荚UpdatePlugin
 * 
 */
public class WandoujiaPlugin extends UpdatePluginBase {
    private static String cachedAppId = null;
    private static String cachedAppSecret = null;
    final String appId;
    final String appSecret;

    static UpdatePluginBase create(int pluginId, Context context,
            String title, String packageName, String marketId, int versionCode) {
        // A null result leaves slot 3 empty in the factory, so creation is retried on a later
        // call.
        if (StringUtils.isEmpty(cachedAppId)
                || StringUtils.isEmpty(cachedAppSecret))
            return null;
        return new WandoujiaPlugin(pluginId, context, title, packageName, marketId, 
                versionCode, cachedAppId, cachedAppSecret);
    }

    private WandoujiaPlugin(int pluginId, Context context, String title,
            String packageName, String marketId, int versionCode, String cachedId, String cachedSecret) {
        super(pluginId, context, title, packageName, marketId, versionCode);
        appId = cachedId;
        appSecret = cachedSecret;
    }

    @Override
    protected Intent buildIntent(String pkgName, int versionCode) {   
        Intent intent = new Intent();
        // pkgName, this app's package, goes in as the last path segment of the data URI.
        Uri dataUri = Uri.parse("http://apps.wandoujia.com/apps/" + pkgName);
        intent.setData(dataUri);
        intent.setClassName("com.wandoujia.phoenix2", "com.wandoujia.phoenix2.activities.NewAppDetailActivity");
        intent.putExtra("phoenix.intent.extra.AUTO_UPGRADE", true);
        return intent;
    }

}

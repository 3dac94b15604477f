package com.ss.android.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.ss.android.common.analytics.Analytics;
import com.ss.android.common.util.ActivityHelper;
import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.ImageEditCallback;

/**
 * UpdatePlugin 基类
 * 
 */
public abstract class UpdatePluginBase implements ImageEditCallback {
    public final int pluginId;
    protected final Context context;
    protected final String title;
    protected final String packageName;
    protected final String marketId;
    protected final int versionCode;

    protected PackageAddedReceiver receiver = null;
    /**
     * 0 means not yet known: getInstallState re-queries while it is 0.
     */
    protected int cachedStatus = 0;
    /**
     * Read by Market91Plugin to decide between the download service and the details page.
     */
    protected boolean receiverRegistered = false;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even for messages posted from
     * other threads.
     */
    protected ActivityHelper handler = new ActivityHelper(
            Looper.getMainLooper(), this);

    protected UpdatePluginBase(int pluginId, Context context,
            String title, String packageName, String marketId, int versionCode) {
        super();
        this.pluginId = pluginId;
        // The application context is stored, which is why every launch below adds
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.title = title;
        this.packageName = packageName;
        this.marketId = marketId;
        this.versionCode = versionCode;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 11: // 市场应用安装完成
            // The receiver is cleared first, so a later registerInstallReceiver call creates a
            // fresh one.
            unregisterInstallReceiver(context);
            // For example, pluginId 2 logs the label "installed_market_2".
            Analytics.onEvent(context,
                    "market_update",
                    "installed_market_" + pluginId);

            requestUpdate();
            break;
        }
    }

    public void startUpdate() {
        requestUpdate();
    }

    protected void requestUpdate() {
        openMarket();
    }

    public int getInstallState(boolean reload) {
        if (reload || cachedStatus == 0)
            cachedStatus = queryInstallState();
        return cachedStatus;
    }

    protected int queryInstallState() {
        int status = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = null;
            try {
                pinfo = pm.getPackageInfo(packageName, 0);
            } catch (Exception e) {
                AppLogger.d("UpdatePluManager", "exception: " + e);
            }
            // 1 means not installed and 3 means installed; 0 is left only if something before the
            // lookup throws.
            status = pinfo == null ? 1 : 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void openMarket() {
        // marketId holds this app's package as set by the factory.
        launchMarketDetail(context, marketId, versionCode);
    }

    protected void launchMarketDetail(Context context, String pkgName,
            int versionCode) {
        try {
            Intent intent = buildIntent(pkgName, versionCode);
            if (intent != null) {
                // Required to start an activity from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                // 直接用 market url 跳到应用市场
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        } catch (Exception e) {
            AppLogger.d("UpdatePluManager", "exception: " + e);
        }
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        boolean can = false;
        try {
            // A query that throws counts as not handleable.
            can = !pm.queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
        }

        return can;
    }

    public void registerInstallReceiver() {
        // Registers at most once; later calls do nothing until unregisterInstallReceiver clears
        // receiver.
        if (receiver == null) {
            receiver = new PackageAddedReceiver(
                    this.packageName, handler);
            IntentFilter itFilter = new IntentFilter();
            itFilter.addAction("android.intent.action.PACKAGE_ADDED");
            itFilter.addDataScheme("package");
            context.registerReceiver(receiver, itFilter);
        }
    }

    void unregisterInstallReceiver(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                // receiver stays set if unregistering throws, so registerInstallReceiver will not
                // register again.
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the market-specific intent for pkgName; versionCode is this app's version.
     */
    protected abstract Intent buildIntent(String pkgName, int versionCode);
}

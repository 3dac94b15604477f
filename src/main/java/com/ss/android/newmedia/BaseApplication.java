/*
 * Base application that keeps the fixed app identity a subclass passes in, sets up shared services
 * in onCreate and answers AppContext queries. The channel and version data are read from the
 * package manager on first request and cached in fields, so later calls do not query again.
 * Subclasses supply createAppData, and onCreate installs its result as the BaseAppData singleton.
 */
package com.ss.android.newmedia;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.device.DeviceInfo;

/**
 * The application base of the newmedia apps: describes the app as an AppContext and creates the
 * app data singleton on start.
 */
public abstract class BaseApplication extends Application implements AppContext {

    protected final String appName;
    protected final String sdkAppId;
    protected final String appKey;
    protected final int aid;
    private String channel;
    private int versionCode = -1;
    private String versionName;

    public BaseApplication(String appName, String sdkAppId, String appKey, int aid) {
        this.appName = appName;
        this.sdkAppId = sdkAppId;
        this.appKey = appKey;
        this.aid = aid;
    }

    protected abstract BaseAppData createAppData();

    @Override
    public void onCreate() {
        super.onCreate();
        // AppUtils gets the context and AppLog gets the app id before createAppData runs, so both
        // are already set when the app data is built.
        AppUtils.setContext(this);
        AppLog.setAppId(aid);
        BaseAppData.initInstance(createAppData());
    }

    @Override
    public String getAppName() {
        return appName;
    }

    /**
     * The channel is the manifest meta-data named by R.string.meta_umeng_channel.
     */
    @Override
    public String getChannel() {
        if (channel == null) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    channel = info.metaData.getString(getString(R.string.meta_umeng_channel));
                }
            } catch (Exception e) {
            }
            // A missing meta-data entry or a failed lookup is cached as an empty string, so the
            // lookup is not repeated.
            if (channel == null) {
                channel = "";
            }
        }
        return channel;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getVersionCode() {
        loadPackageInfo();
        return versionCode;
    }

    @Override
    public String getVersionName() {
        loadPackageInfo();
        return versionName;
    }

    private void loadPackageInfo() {
        // versionCode starts at -1, which means not loaded. The defaults 1 and an empty name are
        // set before the lookup, so a failure keeps them and still marks the data as loaded, with
        // no retry.
        if (versionCode >= 0) {
            return;
        }
        versionCode = 1;
        versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
        }
    }

    @Override
    public String getServerDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}

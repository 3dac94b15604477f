/*
 * Lazily created singleton that answers push identity queries from app-wide state: app id from the
 * app log, install id from device info, and the enabled flag from the app data's notification
 * setting.
 */
package com.ss.android.newmedia;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.device.DeviceInfo;
import com.ss.android.newmedia.d.a.PushInfoProvider;

class ContextInfoProvider implements PushInfoProvider {
    private static ContextInfoProvider instance;

    private ContextInfoProvider() {
        super();
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ContextInfoProvider getInstance() {
        if(ContextInfoProvider.instance == null) {
            ContextInfoProvider.instance = new ContextInfoProvider();
        }

        return ContextInfoProvider.instance;
    }

    @Override
    public long getAppId() {
        return AppLog.getAppId();
    }

    @Override
    public String getInstallId() {
        return DeviceInfo.getInstallId();
    }

    @Override
    public boolean isEnabled() {
        return BaseAppData.getInstance().isNotifyEnabled();
    }
}

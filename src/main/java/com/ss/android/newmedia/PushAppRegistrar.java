/*
 * Service-side binder that adds push apps to, or removes them from, the push service's registry
 * and refreshes the service after each change.
 */
package com.ss.android.newmedia;

import android.os.RemoteException;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.d.a.PushUtils;

class PushAppRegistrar extends PushBinder {
    final PushService service;

    PushAppRegistrar(PushService service) {
        super();
        this.service = service;
    }

    @Override
    public void registerApp(PushAppInfo pushApp) {
        if(pushApp != null) {
            // The debug log calls remote getters, so a RemoteException there is reported and
            // registration still goes ahead.
            if(AppLogger.isDebug()) {
                try {
                    AppLogger.debug("PushService", new StringBuilder().append("registerPushApp ").append(pushApp.getAppId()).
                            append(" ").append(pushApp.getInstallId()).append(" ").append(pushApp.isEnabled()).toString());
                } catch (RemoteException e) {
                    PushUtils.report(e);
                }
            }

            try {
                // only register apps that are not known yet
                if(this.service.pushApps != null && !this.service.pushApps.containsKey(pushApp.getAppId())) {
                    this.service.registry.register(pushApp);
                }
            } catch (NullPointerException e) {
                PushUtils.report(e);
            } catch (Exception e) {
                PushUtils.report(e);
            }

            this.service.refresh();
        }

    }

    @Override
    public void unregisterApp(PushAppInfo pushApp) {
        if(pushApp != null) {
            this.service.registry.unregister(pushApp);
            this.service.refresh();
        }

    }
}

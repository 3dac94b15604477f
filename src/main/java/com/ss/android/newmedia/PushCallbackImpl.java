/*
 * Client-side callback handed to the push service. It answers identity queries from the manager's
 * info provider and forwards delivered messages to the manager's observable.
 */
package com.ss.android.newmedia;

import android.os.Bundle;
import android.os.RemoteException;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.d.a.PushUtils;

class PushCallbackImpl extends PushCallback {
    final PushManager manager;

    PushCallbackImpl(PushManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public long getAppId() throws RemoteException {

        if(manager.infoProvider == null) {
            throw PushUtils.createException(" pushapp appid is null");
        }
        return manager.infoProvider.getAppId();

    }

    @Override
    public long getInstallId() throws RemoteException {
        if(manager.infoProvider == null) {
            throw PushUtils.createException(" pushapp installid is null");
        }
        // An empty install id falls back to the current time in millis; a non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        String installId = manager.infoProvider.getInstallId();
        if(StringUtils.isEmpty(installId)) {
            installId = String.valueOf(System.currentTimeMillis());
        }

        return Long.parseLong(installId);

    }

    @Override
    public boolean isEnabled() throws RemoteException {
        if(manager.infoProvider == null) {
            throw PushUtils.createException(" pushapp enable is null");
        }
        return manager.infoProvider.isEnabled();
    }

    @Override
    public void deliverMessage(Bundle data) {
        String message = data.getString("message");
        if(manager.observable != null && message != null) {
            if(AppLogger.isDebug()) {
                AppLogger.debug("PushService PushSDK", message);
            }

            manager.observable.notifyMessage(message);
        }

    }
}

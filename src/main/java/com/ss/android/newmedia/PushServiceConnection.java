/*
 * Links the push manager to the service binder. On connect it wraps the binder, stores it in the
 * manager and registers the manager's callback. On disconnect it tries to unregister and then
 * clears the proxy.
 */
package com.ss.android.newmedia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ss.android.common.util.AppLogger;
import com.ss.android.newmedia.d.a.PushUtils;

class PushServiceConnection implements ServiceConnection {
    final PushManager manager;

    PushServiceConnection(PushManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        if(AppLogger.isDebug()) {
            AppLogger.debug("PushService", "onServiceDisconnected");
        }

        try {
            // After a disconnect the remote side may already be gone, so this call can fail.
            // Failures are reported and the proxy is cleared regardless, which lets startAndBind
            // bind again.
            this.manager.pushService.unregisterApp(this.manager.callback);
        } catch (RemoteException e) {
            PushUtils.report(e);
        } catch (Exception e) {
            PushUtils.report(e);
        }

        this.manager.pushService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if(AppLogger.isDebug()) {
            AppLogger.debug("PushService", "onServiceConnected");
        }

        this.manager.pushService = PushBinder.asInterface(service);

        try {
            this.manager.pushService.registerApp(this.manager.callback);
        } catch (RemoteException e) {
            PushUtils.report(e);
        } catch (Exception e) {
            PushUtils.report(e);
        }

    }
}

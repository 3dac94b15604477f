/*
 * Turns the service's binder into its AIDL interface. It asks the plugin to start its download on
 * every connect, including a reconnect after the service went away.
 */
package com.ss.android.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.smartupdate.remote.service.aidl.UpdateServiceApi;

/**
 * The binding to the 91 market's update service: once it connects, the plugin's download request
 * goes out; a disconnect is remembered so the next attempt binds again.
 */
class UpdateServiceConnection implements ServiceConnection {
    final Market91Plugin plugin;
    /**
     * Cleared on connect and set on disconnect; service is null whenever this is true.
     */
    boolean disconnected = false;
    UpdateServiceApi service;

    UpdateServiceConnection(Market91Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = UpdateServiceApi.Stub.asInterface(binder);
        disconnected = false;
        // asInterface gives null for a null binder, and then no download is started.
        if (service != null) {
            plugin.startDownload(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        disconnected = true;
        service = null;
    }
}

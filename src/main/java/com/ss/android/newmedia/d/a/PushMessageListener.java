/*
 * Callback interface: raw message bytes and state changes arrive through it. The id and enabled
 * queries are declared with RemoteException, as calls that may cross a binder.
 */
package com.ss.android.newmedia.d.a;

import android.os.RemoteException;

import com.ss.android.newmedia.d.b.ConnectionState;

/**
 * One registered app's end of the push connection: its ids, and the messages and state changes the
 * connection brings.
 */
public interface PushMessageListener {

    void onMessage(byte[] data);

    void onConnectionStateChanged(ConnectionState state);

    long getInstallId() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    long getAppId() throws RemoteException;

    void unregisterApp();
}

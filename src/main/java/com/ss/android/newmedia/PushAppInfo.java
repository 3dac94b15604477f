/*
 * Binder interface for one registered app; every method declares RemoteException because calls may
 * cross a process boundary.
 */
package com.ss.android.newmedia;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * An app registered with PushService: its ids, whether it wants pushes, and where its messages go.
 */
interface PushAppInfo extends IInterface {

    long getAppId() throws RemoteException;

    long getInstallId() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void deliverMessage(Bundle data) throws RemoteException;
}

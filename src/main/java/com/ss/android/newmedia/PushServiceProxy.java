/*
 * Binder interface PushService exposes to its clients: an app adds or removes its PushAppInfo
 * callback, and either call may throw RemoteException.
 */
package com.ss.android.newmedia;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What PushService offers to the apps bound to it.
 */
interface PushServiceProxy extends IInterface {

    void registerApp(PushAppInfo pushApp) throws RemoteException;

    void unregisterApp(PushAppInfo pushApp) throws RemoteException;
}

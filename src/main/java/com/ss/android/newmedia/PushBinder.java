/*
 * Binder base that registers itself as the local PushServiceProxy.
 */
package com.ss.android.newmedia;

import android.os.Binder;
import android.os.IBinder;

/**
 * PushService's binder; the service runs in the app's process, so the bound binder is this object.
 */
abstract class PushBinder extends Binder implements PushServiceProxy {

    PushBinder() {
        // Registers this object under the same descriptor that asInterface queries, so the two
        // names must stay equal.
        attachInterface(this, PushServiceProxy.class.getName());
    }

    static PushServiceProxy asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface gives null for a binder from another process, so asInterface then
        // returns null rather than a proxy.
        return (PushServiceProxy) binder.queryLocalInterface(PushServiceProxy.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

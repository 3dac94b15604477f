/*
 * A local Binder that also carries PushAppInfo. attachInterface lets a same-process
 * queryLocalInterface call return this object itself instead of a proxy.
 */
package com.ss.android.newmedia;

import android.os.Binder;
import android.os.IBinder;

/**
 * The app's side of the push binding, handed to PushService.registerApp (same process).
 */
abstract class PushCallback extends Binder implements PushAppInfo {

    PushCallback() {
        attachInterface(this, PushAppInfo.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

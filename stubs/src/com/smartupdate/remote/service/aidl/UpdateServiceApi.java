// Stand-in for the service interface of the 91 market app's update service
// (action com.nd.android.smartupdate.aidl.UpdateService), a host program not to be had here.
package com.smartupdate.remote.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UpdateServiceApi extends IInterface {

    /** Asks the market to download and install the package, reporting to the callback. */
    void requestDownload(String packageName, DownloadCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements UpdateServiceApi {
        private static final String DESCRIPTOR = "com.smartupdate.remote.service.aidl.UpdateServiceApi";

        /** Only a service in this process can answer; there is no market app to talk to. */
        public static UpdateServiceApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder with no local interface gives null here, where the Stub that AIDL generates
            // would wrap it in a Proxy.
            return local instanceof UpdateServiceApi ? (UpdateServiceApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

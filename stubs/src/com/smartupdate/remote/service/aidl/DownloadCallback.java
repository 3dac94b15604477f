// Stand-in for the download callback of the 91 market app's update service, a host program not to be
// had here. The app subclasses it and hands it to UpdateServiceApi.requestDownload.
package com.smartupdate.remote.service.aidl;

import android.os.Binder;

public abstract class DownloadCallback extends Binder {

    public abstract void onProgress(long bytesRecv);

    public abstract void onProgressUpdate(long bytesRecv, long bytesTotal);

    public abstract void onFailed();

    public abstract void onCancelled();

    public abstract void onFinished();
}

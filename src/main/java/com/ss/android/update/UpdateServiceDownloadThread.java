/*
 * Sends one download request to the remote update service away from the main thread. The request
 * is for the owner's marketId, and results go to its downloadListener. Any Throwable, remote
 * errors included, posts message 22, which unbinds and opens the details page.
 */
package com.ss.android.update;

import com.smartupdate.remote.service.aidl.UpdateServiceApi;
import com.ss.android.common.util.AppLogger;

class UpdateServiceDownloadThread extends Thread {
    final Market91Plugin owner;
    final UpdateServiceApi downloader;

    UpdateServiceDownloadThread(Market91Plugin plugin,
            UpdateServiceApi service) {
        owner = plugin;
        downloader = service;
    }

    @Override
    public void run() {
        try {
            downloader.requestDownload(
                    owner.marketId, owner.downloadListener);
        } catch (Throwable e) {
            AppLogger.d("UpdatePluManager",
                    "request 91 UpdateService download exception: " + e);
            owner.handler
                    .sendEmptyMessage(22);
        }
    }
}

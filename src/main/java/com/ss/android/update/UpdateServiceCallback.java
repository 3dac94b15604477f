/*
 * Forwards download-service outcomes for a Market91Plugin as handler messages: failure posts 23,
 * cancellation 24 and completion 25, while progress reports are ignored. Posting through the
 * owner's main-looper handler makes the handling run on the UI thread.
 */
package com.ss.android.update;

import com.smartupdate.remote.service.aidl.DownloadCallback;

class UpdateServiceCallback extends DownloadCallback {
    final Market91Plugin owner;

    UpdateServiceCallback(Market91Plugin plugin) {
        owner = plugin;
    }

    @Override
    public void onProgress(long bytesRecv) {
    }

    @Override
    public void onProgressUpdate(long bytesRecv, long bytesTotal) {
    }

    @Override
    public void onFailed() {
        owner.handler.sendEmptyMessage(23);
    }

    @Override
    public void onCancelled() {
        owner.handler.sendEmptyMessage(24);
    }

    @Override
    public void onFinished() {
        owner.handler.sendEmptyMessage(25);
    }
}

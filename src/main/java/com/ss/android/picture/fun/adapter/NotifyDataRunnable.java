/*
 * Runnable posted to the main thread that redraws the adapter's whole list after a download ends.
 */
package com.ss.android.picture.fun.adapter;

class NotifyDataRunnable implements Runnable {

    final DownloadProgressCallback callback;

    NotifyDataRunnable(DownloadProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.notifyDataSetChanged();
    }
}

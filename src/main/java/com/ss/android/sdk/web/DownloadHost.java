/*
 * One instance is created per BrowserFragment and handed to its bridge. Only the download id is
 * stored directly. Each progress report is posted to the main looper, so the fragment's views are
 * touched only on that thread.
 */
package com.ss.android.sdk.web;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.newmedia.DownloadEntry;
import com.ss.android.newmedia.download.DownloadNotifyListener;

/**
 * The browser's listener on the download its page started: remembers the download's id and
 * hands every progress report to the main thread (DownloadStatusRunnable).
 */
class DownloadHost implements DownloadNotifyListener {
    final BrowserFragment fragment;
    /**
     * Stays -1 until onAttached supplies an id.
     */
    long downloadId = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    DownloadHost(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    public void onAttached(long id) {
        downloadId = id;
    }

    public void onProgress(DownloadEntry entry, int state, long totalBytes, long currentBytes, long speed) {
        // The speed argument is dropped, and each report becomes its own posted runnable.
        handler.post(new DownloadStatusRunnable(this, entry, state, totalBytes, currentBytes));
    }
}

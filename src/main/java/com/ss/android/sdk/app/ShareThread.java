/*
 * Sends one GET to the given share URL off the calling thread. The response is discarded and any
 * Throwable is only logged, so callers never learn the outcome.
 */
package com.ss.android.sdk.app;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;

/**
 * Used to report the share info to server.
 *
 */
class ShareThread extends Thread {

    final PlatformManager owner;
    final String shareUrl;

    ShareThread(PlatformManager owner, String shareUrl) {
        super();
        this.owner = owner;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        try {
            NetworkUtils.executeGet(8192, shareUrl);
        } catch (Throwable e) {
            AppLogger.warn("snssdk", "app_share exception:" + e);
        }
    }
};

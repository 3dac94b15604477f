package com.ss.android.sdk.app;

import com.ss.android.common.util.AppLogger;
import com.ss.android.common.util.NetworkUtils;

/**
 * Used to report the share info to server.
 *
 */
class ShareThread extends Thread {

    final PlatformManager owner;
    final String shareContent;

    ShareThread(PlatformManager owner, String shareContent) {
        super();
        this.owner = owner;
        this.shareContent = shareContent;
    }

    @Override
    public void run() {
        try {
            // The response is discarded and any failure is only logged, so the share report is
            // best-effort.
            NetworkUtils.executeGet(8192, shareContent);
        } catch (Throwable e) {
            AppLogger.warn("snssdk", "app_share exception:" + e);
        }
    }
};

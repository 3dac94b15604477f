/*
 * Carries a download's request details from the confirm dialog to the click, where
 * AppUtils.startDownload receives them unchanged.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Positive button of the download confirm dialog: starts the download.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final String url;
    private final String userAgent;
    private final String referer;
    private final String contentDisposition;
    private final long contentLength;

    DownloadConfirmListener(Context context, String url, String userAgent, String referer,
            String contentDisposition, long contentLength) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.referer = referer;
        this.contentDisposition = contentDisposition;
        this.contentLength = contentLength;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any click delivered here starts the download; the
        // listener must only be set on the button meant to start it.
        AppUtils.startDownload(context, url, userAgent, referer, contentDisposition, contentLength);
    }
}

/*
 * Holds the provider Uri, the status and visibility codes written into download rows, and the
 * range checks WebDownloader uses to classify a status.
 */
package com.ss.android.newmedia.download.provider;

import android.net.Uri;

/**
 * Rows of the in-app downloads table, addressed as CONTENT_URI/&lt;id&gt;. Status codes follow the
 * platform downloads table: 190-196 pending/running/paused, 198-199 storage failures, 200-299
 * success, 400-599 errors. Visibility: 1 notifies while running and when completed, 2 never, 0 once
 * the user has hidden the completed notification (DownloadNotifier.updateVisibility).
 */
public final class DownloadContract {
    /**
     * A single row is addressed by appending its id to this Uri.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ss.android.newmedia.downloads/my_downloads");

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    public static final int VISIBILITY_HIDDEN = 2;

    private DownloadContract() {
    }

    /**
     * The upper bound is exclusive: 599 counts as an error and 600 does not.
     */
    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Completed means success or error only. A row left at 198 or at 193 is neither, so
     * WebDownloader.download treats it as unfinished and resumes it.
     */
    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}

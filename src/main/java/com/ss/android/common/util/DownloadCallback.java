/*
 * Called once per chunk written, after the running byte count is updated.
 */
package com.ss.android.common.util;

/**
 * Progress receiver of NetworkUtils.downloadFile: told the download's name, the bytes read so
 * far and the expected total (-1 when the server does not say).
 */
public interface DownloadCallback {
    void onProgress(String name, int downloaded, int total);
}
